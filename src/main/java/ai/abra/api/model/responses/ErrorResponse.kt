package ai.abra.api.model.responses

import com.squareup.moshi.Json

/**
 * Error body of a refused call; handed on as the cause of the call's exception.
 */
data class ErrorResponse(
    @Json(name = "message") override val message: String,
    @Json(name = "description") val description: String
) : Exception(message)
