/*
 * Exposes a report's screen endpoints as suspend functions that run on Dispatchers.IO and return a
 * Result holding either the decoded resource or an Exception. create builds its JSON body with the
 * shared Moshi instance and calls request itself, while list, get, update and delete hand
 * withContext a call object built from their arguments.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.requests.CreateScreenRequest
import ai.abra.api.model.resources.ScreenResource
import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.request
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScreenService {

    suspend fun create(
        reportId: String,
        name: String,
        path: String?,
        className: String?
    ): Result<ScreenResource, Exception> =
        withContext(Dispatchers.IO) {
            val json = AbraAPI.moshi.adapter(CreateScreenRequest::class.java)
                .toJson(CreateScreenRequest(name, path, className))
            // The report id goes into the URL path, so the screen is created under that report,
            // and the type argument tells request how to decode the reply.
            request<ScreenResource>(
                "/v1/reports/$reportId/screens",
                Method.POST,
                requestBody = json
            )
        }

    suspend fun list(
        reportId: String
    ): Result<List<ScreenResource>, Exception> =
        withContext(Dispatchers.IO, ListScreensCall(reportId))


    suspend fun get(
        screenId: String
    ): Result<ScreenResource, Exception> =
        withContext(Dispatchers.IO, GetScreenCall(screenId))


    /**
     * Both fields default to null, so a caller may leave either out; the call object takes them in
     * the order name, path, screenId.
     */
    suspend fun update(
        screenId: String,
        name: String? = null,
        path: String? = null
    ): Result<ScreenResource, Exception> =
        withContext(Dispatchers.IO, UpdateScreenCall(name, path, screenId))

    suspend fun delete(screenId: String): Result<MessageResponse, Exception> =
        withContext(Dispatchers.IO, DeleteScreenCall(screenId))
}
