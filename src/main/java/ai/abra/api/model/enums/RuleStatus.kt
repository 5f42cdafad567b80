/*
 * Lists the statuses a rule can have. Each constant carries an id and a title for Entity, and its
 * Moshi @Json name equals that id, so JSON uses the lowercase id string.
 */
package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Status of a rule.
 */
enum class RuleStatus(override val id: String, override val title: String) : Entity<String> {
    @Json(name = "archived")
    ARCHIVED("archived", "Archived"),

    @Json(name = "available")
    AVAILABLE("available", "Available"),

    @Json(name = "beta")
    BETA("beta", "Beta"),

    @Json(name = "unavailable")
    UNAVAILABLE("unavailable", "Unavailable");
}
