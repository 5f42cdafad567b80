/*
 * Converts a failed Fuel call into an Exception by logging it, decoding the response body as UTF-8
 * JSON into an ErrorResponse with the shared AbraAPI Moshi instance, and returning the FuelError
 * itself whenever decoding throws.
 */
package ai.abra.api

import ai.abra.api.extension.Logger
import ai.abra.api.model.responses.ErrorResponse
import com.github.kittinunf.fuel.core.FuelError

internal object DefaultErrorHandler : (FuelError) -> Exception {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(error: FuelError): Exception {
        Logger.w("API call error: $error")
        return try {
            val json = String(error.response.data, charset("UTF-8"))
            Logger.w("API call raw error: $json")
            val response = AbraAPI.moshi.adapter(ErrorResponse::class.java).fromJson(json)
            Logger.w("API call error response: $response")
            // The ErrorResponse is passed as the cause, so it must be a Throwable; a body of JSON
            // null gives a null message and cause.
            Exception(response?.message, response)
        } catch (ignored: Exception) {
            // Body could not be read as an ErrorResponse; fall back to the original error
            error
        }
    }
}
