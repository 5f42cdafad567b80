/*
 * Report priorities. The Moshi names match the ids, which PriorityJsonAdapter also uses to read
 * and write a priority.
 */
package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Priority of a report.
 */
enum class Priority(override val id: String, override val title: String) : Entity<String> {
    @Json(name = "low") LOW("low", "Low"),
    @Json(name = "medium") MEDIUM("medium", "Medium"),
    @Json(name = "high") HIGH("high", "High");
}
