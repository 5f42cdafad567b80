/*
 * Fetches one screen by id: it builds a Fuel GET request for the screen's path, logs it, runs it
 * through GetScreenResponse, and converts the result into either the screen data or an exception
 * from RequestErrorMapper.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestErrorHandler
import ai.abra.api.FileDataPart
import ai.abra.api.extension.Logger
import ai.abra.api.model.FileData
import ai.abra.api.model.resources.ScreenResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope
import kotlin.text.Charsets

internal class GetScreenCall(private val screenId: String) :
    suspend (CoroutineScope) -> Result<ScreenResource, Exception> {
    override suspend fun invoke(scope: CoroutineScope): Result<ScreenResource, Exception> {
        val path = "/v1/screens/$screenId"
        val method = Method.GET
        val parameters = emptyList<Pair<String, Any?>>()
        val headers = emptyList<Pair<String, Any>>()
        val files: List<FileData>? = emptyList()
        val getResponse = GetScreenResponse()
        val onError = RequestErrorHandler
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        Fuel.upload(path, method, parameters)
        val request = Fuel.request(method, path, parameters)
        // Fuel reads this value as milliseconds, so the request times out after ten seconds.
        request.timeout(10000)
        headers.forEach { header -> request.appendHeader(header) }
        if (parameters.isNotEmpty()) {
            request.upload()
        }
        files?.forEach { file -> request.upload().add(FileDataPart(file)) }
        Logger.d("Request $request")
        Logger.d("Request body " + String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" })
        // Only the third element, the Result, is kept. The request and raw response in the triple
        // are dropped.
        val result = getResponse(request).third
        Logger.i("API call result: $result")
        // On success, the data field of the response is returned. On failure, the FuelError is
        // mapped through RequestErrorMapper using RequestErrorHandler.
        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
