/*
 * Fetches the screens of one report as a list. invoke builds a GET request for the report's
 * screens path and logs it. It runs the request through ListScreensResponse and unwraps the data
 * envelope on success. On failure it maps the error through RequestErrorMapper with
 * RequestListErrorHandler.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestListErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.ScreenResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope

/**
 * The class is a suspend function type, so a caller invokes it with a coroutine scope. reportId is
 * fixed when the object is built.
 */
internal class ListScreensCall(private val reportId: String) :
    suspend (CoroutineScope) -> Result<List<ScreenResource>, Exception> {
    override suspend fun invoke(scope: CoroutineScope): Result<List<ScreenResource>, Exception> {
        val path = "/v1/reports/$reportId/screens"
        val method = Method.GET
        val parameters = emptyList<Pair<String, Any?>>()
        val headers = emptyList<Pair<String, Any>>()
        val files = null
        val getResponse = ListScreensResponse()
        val onError = RequestListErrorHandler
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        Fuel.upload(path, method, parameters)
        val request = Fuel.request(method, path, parameters)
        // The timeout is 10000 ms, the same as in UpdateScreenCall.
        request.timeout(10000)
        headers.forEach { header -> request.appendHeader(header) }
        // Non-empty parameters turn the request into a multipart upload
        if (parameters.isNotEmpty()) {
            request.upload()
        }
        Logger.d("Request $request")
        // For the log, the body is decoded as UTF-8, and "is empty" is printed when there is none.
        // This GET with no parameters sends no body.
        Logger.d("Request body " + String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" })
        // Only the Result part of the response triple is kept. The request and the raw response
        // are dropped.
        val (_, _, result) = getResponse(request)
        Logger.i("API call result: $result")
        // On success, the data field of the Response envelope becomes the List<ScreenResource>. On
        // failure, the error goes through RequestErrorMapper built with RequestListErrorHandler.
        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
