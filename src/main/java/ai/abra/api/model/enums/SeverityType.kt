package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Severity of a result, also the key of a report's results counts.
 */
enum class SeverityType(override val id: String, override val title: String) : Entity<String> {
    /**
     * Used as report result map keys, so each id is also a JSON object key.
     */
    @Json(name = "error") ERROR("error", "Error"),
    @Json(name = "warning") WARNING("warning", "Warning");
}
