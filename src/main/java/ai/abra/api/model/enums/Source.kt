package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Where a report or a result comes from.
 */
enum class Source(override val id: String, override val title: String) : Entity<String> {
    /**
     * The id and JSON name are equal, and no other values decode.
     */
    @Json(name = "automatic") AUTOMATIC("automatic", "Automatic"),
    @Json(name = "manual") MANUAL("manual", "Manual");
}
