/*
 * Enumerates three vendors and maps each to the fixed list of Rule constants it supports. The
 * lists overlap: TEXT_CONTRAST appears under both ABRA and GOOGLE.
 */
package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

enum class Vendor(override val id: String, override val title: String) : Entity<String> {
    @Json(name = "abra") ABRA("abra", "Abra"),
    @Json(name = "apple") APPLE("apple", "Apple"),
    @Json(name = "google") GOOGLE("google", "Google");

    /**
     * The when covers every constant without an else, so a new vendor fails to compile until it
     * gets a branch. Each call builds a fresh list in the order shown.
     */
    fun rules(): List<Rule> {
        return when (this) {
            ABRA -> listOf(
                Rule.IMAGE_LABEL,
                Rule.INTERACTIVE_NAME,
                Rule.INTERACTIVE_ROLE,
                Rule.INTERACTIVE_TARGET_SIZE,
                Rule.SCREEN_ORIENTATION,
                Rule.TEXT_CONTRAST,
                Rule.TEXT_HEADING,
                Rule.TEXT_SCALING
            )
            APPLE -> listOf(
                Rule.CONTRAST,
                Rule.DYNAMIC_TYPE,
                Rule.ELEMENT_DETECTION,
                Rule.HIT_REGION,
                Rule.SUFFICIENT_ELEMENT_DESCRIPTION,
                Rule.TEXT_CLIPPED,
                Rule.TRAIT
            )
            GOOGLE -> listOf(
                Rule.CLASS_NAME,
                Rule.CLICKABLE_SPAN,
                Rule.DUPLICATE_CLICKABLE_BOUNDS,
                Rule.DUPLICATE_SPEAKABLE_TEXT,
                Rule.EDITABLE_CONTENT_DESC,
                Rule.IMAGE_CONTRAST,
                Rule.LINK_PURPOSE_UNCLEAR,
                Rule.REDUNDANT_DESCRIPTION,
                Rule.SPEAKABLE_TEXT_PRESENT,
                Rule.TEXT_CONTRAST,
                Rule.TEXT_SIZE,
                Rule.TOUCH_TARGET_SIZE,
                Rule.TRAVERSAL_ORDER,
                Rule.UNEXPOSED_TEXT
            )
        }
    }
}
