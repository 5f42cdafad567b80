/*
 * A resource's self link, read from the JSON field "self" by a generated Moshi adapter.
 */
package ai.abra.api.model

import ai.abra.api.model.interfaces.Representable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
    @Json(name = "self") val self: String
) : Representable
