/*
 * Fetches the report list for one app. The path is built from the app id and an optional team id,
 * and a GET request is sent through Fuel with a timeout. The request is then handed to
 * GetAppReportsResponse. On success the data list is taken out of the result. On failure the error
 * goes through RequestErrorMapper configured with RequestListErrorHandler.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestListErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.ReportResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope

class GetAppReportsCall(
    private val appId: String,
    private val teamId: String?
) : suspend (CoroutineScope) -> Result<List<ReportResource>, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<ReportResource>, Exception> {
        var path = "/v1/apps/$appId/reports"
        
        // A null or empty team id adds no query string: appId "a1" with teamId "" gives
        // "/v1/apps/a1/reports", while teamId "t9" gives "/v1/apps/a1/reports?team_id=t9",
        // appended as is.
        if (!teamId.isNullOrEmpty()) {
            path += "?team_id=$teamId"
        }
        
        val method = Method.GET
        val parameters = listOf<Pair<String,Any?>>()
        val headers = listOf<Pair<String,Any>>()
        val files = null
        val getResponse = GetAppReportsResponse()
        val onError = RequestListErrorHandler
        
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        Fuel.upload(path, method, parameters)
        val request = Fuel.request(method, path, parameters)
        // Fuel reads this in milliseconds, so the limit is ten seconds.
        request.timeout(10000)
        for (header in headers) {
            request.appendHeader(header)
        }
        if (parameters.isNotEmpty()) {
            request.upload()
        }
        Logger.d("Request $request")
        Logger.d("Request body ${String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }}")
        // Only the third element of the returned triple is kept.
        val result = getResponse(request).third
        Logger.i("API call result: $result")
        
        // The data list is unwrapped on success, and errors are converted by the mapper.
        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
