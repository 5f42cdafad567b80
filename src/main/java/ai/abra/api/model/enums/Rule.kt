/*
 * Lists the accessibility rules that a result can name, 28 in all, ordered alphabetically by id.
 * Each constant's @Json name equals its id, and the tests compare ids against what the Portal
 * returns. The title is the id with its underscores turned into spaces and only the first letter
 * capitalised, for example "duplicate_clickable_bounds" becomes "Duplicate clickable bounds". When
 * you add a rule, keep the id, @Json name and title in step. An id in a response that matches no
 * constant makes Moshi's enum decoding fail.
 */
package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Accessibility rule that a result breaks; each vendor checks some of them.
 */
enum class Rule(override val id: String, override val title: String) : Entity<String> {
    @Json(name = "class_name") CLASS_NAME("class_name", "Class name"),
    @Json(name = "clickable_span") CLICKABLE_SPAN("clickable_span", "Clickable span"),
    /**
     * CONTRAST, IMAGE_CONTRAST and TEXT_CONTRAST are three separate ids, and a Result names
     * exactly one rule, so code matching one of them does not catch the others.
     */
    @Json(name = "contrast") CONTRAST("contrast", "Contrast"),
    @Json(name = "duplicate_clickable_bounds") DUPLICATE_CLICKABLE_BOUNDS("duplicate_clickable_bounds", "Duplicate clickable bounds"),
    @Json(name = "duplicate_speakable_text") DUPLICATE_SPEAKABLE_TEXT("duplicate_speakable_text", "Duplicate speakable text"),
    @Json(name = "dynamic_type") DYNAMIC_TYPE("dynamic_type", "Dynamic type"),
    @Json(name = "editable_content_desc") EDITABLE_CONTENT_DESC("editable_content_desc", "Editable content desc"),
    @Json(name = "element_detection") ELEMENT_DETECTION("element_detection", "Element detection"),
    @Json(name = "hit_region") HIT_REGION("hit_region", "Hit region"),
    @Json(name = "image_contrast") IMAGE_CONTRAST("image_contrast", "Image contrast"),
    @Json(name = "image_label") IMAGE_LABEL("image_label", "Image label"),
    @Json(name = "interactive_name") INTERACTIVE_NAME("interactive_name", "Interactive name"),
    @Json(name = "interactive_role") INTERACTIVE_ROLE("interactive_role", "Interactive role"),
    /**
     * INTERACTIVE_TARGET_SIZE and TOUCH_TARGET_SIZE are distinct constants with distinct ids, even
     * though both concern target size.
     */
    @Json(name = "interactive_target_size") INTERACTIVE_TARGET_SIZE("interactive_target_size", "Interactive target size"),
    @Json(name = "link_purpose_unclear") LINK_PURPOSE_UNCLEAR("link_purpose_unclear", "Link purpose unclear"),
    @Json(name = "redundant_description") REDUNDANT_DESCRIPTION("redundant_description", "Redundant description"),
    @Json(name = "screen_orientation") SCREEN_ORIENTATION("screen_orientation", "Screen orientation"),
    @Json(name = "speakable_text_present") SPEAKABLE_TEXT_PRESENT("speakable_text_present", "Speakable text present"),
    @Json(name = "sufficient_element_description") SUFFICIENT_ELEMENT_DESCRIPTION("sufficient_element_description", "Sufficient element description"),
    @Json(name = "text_clipped") TEXT_CLIPPED("text_clipped", "Text clipped"),
    /**
     * The bulk-upload tests use this rule with a warning severity and TEXT_SIZE with an error.
     */
    @Json(name = "text_contrast") TEXT_CONTRAST("text_contrast", "Text contrast"),
    @Json(name = "text_heading") TEXT_HEADING("text_heading", "Text heading"),
    @Json(name = "text_scaling") TEXT_SCALING("text_scaling", "Text scaling"),
    @Json(name = "text_size") TEXT_SIZE("text_size", "Text size"),
    @Json(name = "touch_target_size") TOUCH_TARGET_SIZE("touch_target_size", "Touch target size"),
    @Json(name = "trait") TRAIT("trait", "Trait"),
    @Json(name = "traversal_order") TRAVERSAL_ORDER("traversal_order", "Traversal order"),
    @Json(name = "unexposed_text") UNEXPOSED_TEXT("unexposed_text", "Unexposed text");
}
