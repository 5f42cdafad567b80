package ai.abra.api.model.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Envelope of every Portal answer that carries a resource or a list of them.
 */
@JsonClass(generateAdapter = true)
data class Response<T>(
    @Json(name = "data") val data: T
)
