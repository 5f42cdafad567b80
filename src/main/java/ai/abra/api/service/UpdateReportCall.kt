/*
 * Sends a report update as a suspend call: name and state are serialized to JSON with the shared
 * Moshi instance, posted to the report's update path through Fuel, and the reply is parsed by
 * UpdateReportResponse. The call yields either the report resource from the parsed body or an
 * Exception produced by RequestErrorMapper using RequestErrorHandler.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestErrorHandler
import ai.abra.api.FileDataPart
import ai.abra.api.extension.Logger
import ai.abra.api.model.FileData
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.requests.UpdateReportRequest
import ai.abra.api.model.resources.ReportResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope

internal class UpdateReportCall(
    private val name: String?,
    private val state: ReportState?,
    private val reportId: String,
) : suspend (CoroutineScope) -> Result<ReportResource, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<ReportResource, Exception> {
        // Either field may be null; the request object carries them as given.
        val updateRequest = UpdateReportRequest(name, state)
        val requestBody = AbraAPI.moshi.adapter(UpdateReportRequest::class.java).toJson(updateRequest)

        val path = "/v1/reports/$reportId/update"
        val method = Method.POST
        val parameters = emptyList<Pair<String, Any?>>()
        val headers = emptyList<Pair<String, Any>>()
        val files = emptyList<FileData>()
        val getResponse = UpdateReportResponse()
        val onError = RequestErrorHandler

        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        Fuel.upload(path, method, parameters)
        val request = Fuel.request(method, path, parameters)
        // Fuel takes the timeout in milliseconds, so this is 10 seconds.
        request.timeout(10000)
        headers.forEach { header -> request.appendHeader(header) }
        // The JSON body and its content type are set only when serialization produced text.
        if (!requestBody.isNullOrEmpty()) {
            request.jsonBody(requestBody)
        }
        if (parameters.isNotEmpty()) {
            request.upload()
        }
        files.forEach { file ->
            request.upload().add(FileDataPart(file))
        }
        Logger.d("Request $request")
        // Body bytes are decoded as UTF-8 for the log; an empty body logs as "Request body is
        // empty".
        Logger.d("Request body " + String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" })

        // The response triple is (request, response, result); only the result is used
        val result = getResponse(request).third
        Logger.i("API call result: $result")
        // On success the response envelope is unwrapped to its data field; on failure the error
        // goes through RequestErrorMapper.
        return result
            .map { success -> success.data }
            .mapError(RequestErrorMapper(onError))
    }
}
