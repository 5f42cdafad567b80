/*
 * Password-reset call. forgotPassword encodes the email as a ForgotPasswordRequest JSON body with
 * the shared AbraAPI.moshi, then POSTs it through requestMessage. The work runs on the IO
 * dispatcher.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.requests.ForgotPasswordRequest
import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.requestMessage
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthService {

    /**
     * Ask for a password reset mail
     *
     * @param email - email of the account
     * @return Result
     */
    suspend fun forgotPassword(email: String): Result<MessageResponse, java.lang.Exception> = withContext(Dispatchers.IO) {
        val requestBody = AbraAPI.moshi.adapter(ForgotPasswordRequest::class.java).toJson(ForgotPasswordRequest(email))
        // requestMessage yields a MessageResponse. The tests expect a plain-text or empty answer
        // body to become its message as well, and the call to work with no token set.
        return@withContext requestMessage(
            path = "/v1/auth/forgot-password",
            method = Method.POST,
            requestBody = requestBody
        )
    }
}
