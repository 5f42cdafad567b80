/*
 * Renames or moves a screen. invoke encodes name and path as a JSON object and POSTs it to the
 * screen's update path with a 10000 ms timeout. It returns the updated ScreenResource taken from
 * the response's data envelope. Failures are mapped through RequestErrorMapper with
 * RequestErrorHandler.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.ScreenResource
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope

/**
 * className is never sent, so an update leaves it as it was, which the tests check.
 */
internal class UpdateScreenCall(
    private val name: String?,
    private val path: String?,
    private val screenId: String,
) : suspend (CoroutineScope) -> Result<ScreenResource, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<ScreenResource, Exception> {
        // Sent like UpdateReportRequest: fields left null are left out
        val requestBody = AbraAPI.moshi.adapter<Map<String, String?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        ).toJson(mapOf("name" to name, "path" to path))

        val requestPath = "/v1/screens/$screenId/update"
        val method = Method.POST
        // There are no query parameters; the data travels only in the JSON body.
        val parameters = emptyList<Pair<String, Any?>>()
        val getResponse = UpdateScreenResponse()
        val onError = RequestErrorHandler

        Logger.d("API call to: $requestPath, method: $method, parameters: $parameters")
        val request = Fuel.request(method, requestPath, parameters)
        request.timeout(10000)
        // jsonBody sets both the body and a JSON Content-Type header, and it must run before the
        // request is executed.
        request.jsonBody(requestBody)
        Logger.d("Request $request")

        // third is the Result of the response triple. It holds either the data envelope or a
        // FuelError.
        val result = getResponse(request).third
        Logger.i("API call result: $result")
        return result
            .map { success -> success.data }
            .mapError(RequestErrorMapper(onError))
    }
}
