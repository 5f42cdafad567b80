/*
 * Fetches one screen's results as a suspendable call. It builds a GET request to that screen's
 * results path, logs it, runs it through ListResultsResponse, returns the parsed data on success
 * and sends failures through RequestErrorMapper with the list error handler.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestListErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.ResultResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope
import kotlin.text.Charsets

internal class ListResultsCall(
    private val screenId: String
) : suspend (CoroutineScope) -> Result<List<ResultResource>, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<ResultResource>, Exception> {
        val path: String = "/v1/screens/${screenId}/results"
        val method: Method = Method.GET
        val parameters: List<Pair<String, Any?>> = emptyList<Pair<String, Any?>>()
        val headers: List<Pair<String, String>> = emptyList<Pair<String, String>>()
        val files: List<DataPart>? = null
        val getResponse = ListResultsResponse()
        val errorHandler = RequestListErrorHandler
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        Fuel.upload(path, method, parameters)
        val request: Request = Fuel.request(method, path, parameters)
        // Fuel timeouts are in milliseconds, so the request waits up to ten seconds.
        request.timeout(10000)
        for (header in headers) {
            request.appendHeader(header)
        }
        if (parameters.isNotEmpty()) {
            request.upload()
        }
        Logger.d("Request ${request}")
        // Decodes the body bytes as UTF-8 and logs "is empty" instead of a blank string when the
        // body has no bytes.
        Logger.d("Request body ${String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }}")
        // Only the third element, the parsed result, is kept; the request and raw response are
        // dropped.
        val (_, _, result) = getResponse(request)
        Logger.i("API call result: $result")
        // On success the list comes from the response model's data field.
        return result.map {
            it.data
        }.mapError(RequestErrorMapper(errorHandler))
    }
}
