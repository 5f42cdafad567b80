/*
 * Fetches the current user's report list. It builds a GET request to the reports path with a
 * ten-second timeout and logs it, then hands it to GetUserReportsResponse to execute and parse.
 * Finally it unwraps the list from the Response envelope, or converts the FuelError through
 * RequestErrorMapper with RequestListErrorHandler. The scope argument is never read.
 */
package ai.abra.api.service

import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestListErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import java.io.File
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope

internal class GetUserReportsCall : suspend (CoroutineScope) -> Result<List<ReportResource>, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<ReportResource>, Exception> {
        val path: String = "/v1/users/reports"
        val method: Method = Method.GET
        val parameters: List<Pair<String, Any>> = listOf()
        val headers: List<Pair<String, Any>> = listOf()
        val files: List<File>? = null
        val getResponse = GetUserReportsResponse()
        val onError = RequestListErrorHandler

        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")

        Fuel
            .upload(path, method, parameters)
        val request: Request = Fuel
            .request(
                method = method,
                path = path,
                parameters = parameters
            )
            .timeout(10_000)

        // Each pair becomes one header on the request before it is sent; with the empty list here,
        // none are added.
        headers.forEach {
            request.appendHeader(it)
        }

        if(parameters.isNotEmpty()){
            request.upload()
        }

        Logger.d("Request $request")
        // The body bytes are decoded as UTF-8 only for logging, and an empty body is logged as "is
        // empty" instead of a blank value.
        val requestBody = request.body.toByteArray().toString(Charsets.UTF_8)
        Logger.d("Request body ${if(requestBody.isEmpty()) "is empty" else requestBody}")

        // Only the parse result is kept; the request and raw response in the triple are discarded.
        val (
            _: Request,
            _: com.github.kittinunf.fuel.core.Response,
            result: Result<Response<List<ReportResource>>, FuelError>) = getResponse(request)

        Logger.i("API call result: $result")

        // On success the caller gets the envelope's data list; on failure the FuelError is mapped
        // so the caller sees an Exception.
        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
