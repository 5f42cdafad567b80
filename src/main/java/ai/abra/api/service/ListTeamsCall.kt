/*
 * Runs a GET request that lists the teams of one organisation, logs the request, its body and the
 * outcome, and returns either the list of teams or an exception. The class itself is a suspend
 * function of a CoroutineScope, so callers invoke an instance directly. listTeamsResponse sends
 * the request and decodes the reply.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestListErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.TeamResource

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError

import kotlinx.coroutines.CoroutineScope

internal class ListTeamsCall(
    private val organisationId: String
) : suspend (CoroutineScope) -> Result<List<TeamResource>, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<TeamResource>, Exception> {
        val path = "/v1/organisations/${organisationId}/teams"
        val method = Method.GET
        val headers = listOf<Pair<String, Any>>()
        val formData = listOf<Pair<String, Any?>>()
        val files: List<Any>? = null
        val onError = RequestListErrorHandler

        Logger.d("API call to: $path, method: $method, parameters: $formData, headers: $headers, files: $files")

        Fuel.upload(path, method, formData)
        val request = Fuel.request(method, path, formData).apply {
            // General parameters
            timeout(10000)
            // The header list is empty, so no header is appended.
            headers.forEach { header -> appendHeader(header) }

            // Form parameters
            if (formData.isNotEmpty()) upload()
        }

        Logger.d("Request $request")
        // The body bytes are decoded as UTF-8. An empty body, as here with no form data, is logged
        // as "is empty".
        val reqBody = String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }
        Logger.d("Request body $reqBody")

        // Only the Result is kept from the returned triple; the request and response are dropped.
        val result = listTeamsResponse(request)
            .third
        Logger.i("API call result: $result")

        // On success, only the data list is taken out of the response envelope. On failure,
        // RequestErrorMapper with RequestListErrorHandler turns the FuelError into an Exception.
        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
