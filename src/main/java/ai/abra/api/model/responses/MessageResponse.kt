/*
 * A plain message answer, such as a delete or password-reset call returns, read from JSON
 * "message".
 */
package ai.abra.api.model.responses

import ai.abra.api.model.interfaces.Representable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "message") val message: String
) : Representable
