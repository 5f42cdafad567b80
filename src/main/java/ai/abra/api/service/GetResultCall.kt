/*
 * Fetches one result resource by its id. It builds a GET for the id's path with a ten-second
 * timeout, logs the request and body, and sends it through GetResultResponse. It then unwraps the
 * envelope's data field and converts any FuelError into an Exception via RequestErrorMapper with
 * RequestErrorHandler.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestErrorHandler
import ai.abra.api.FileDataPart
import ai.abra.api.extension.Logger
import ai.abra.api.model.FileData
import ai.abra.api.model.resources.ResultResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope

internal class GetResultCall(private val resultId: String) :
    suspend (CoroutineScope) -> Result<ResultResource, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<ResultResource, Exception> {
        val path = "/v1/results/$resultId"
        val method = Method.GET
        val onError = RequestErrorHandler

        // Parameters, headers and files are all empty here, so the header loop, upload() call and
        // file parts below are skipped and the request stays a plain GET.
        val parameters = listOf<Pair<String, Any?>>()
        val headers = listOf<Pair<String, Any>>()
        val files = listOf<FileData>()
        val getResponse = GetResultResponse()

        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        Fuel.upload(path, method, parameters)

        // Fuel timeouts are in milliseconds, so 10 * 1000 gives 10000 ms.
        val request = Fuel.request(method, path, parameters).timeout(10 * 1000).apply {
            headers.forEach { appendHeader(it) }
            if (parameters.isNotEmpty()) upload()
            if (files.isNotEmpty()) {
                files.forEach { fileData -> upload().add(FileDataPart(fileData)) }
            }
        }

        Logger.d("Request $request")
        // The body bytes are decoded as a String for logging, with "is empty" shown when there are
        // no bytes.
        Logger.d("Request body ${String(request.body.toByteArray()).ifEmpty { "is empty" }}")

        // Only the third element, the Result, is kept; the request and raw response are dropped.
        val result = getResponse(request).third

        Logger.i("API call result: $result")

        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
