/*
 * Request body holding the email address for a forgotten-password request, sent under the key
 * email.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.interfaces.Request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordRequest(
        @Json(name = "email") val email: String,
) : Request
