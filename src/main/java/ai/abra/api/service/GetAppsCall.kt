/*
 * Fetches a team's apps with a GET to /v1/teams/{teamId}/apps and logs the request. It awaits the
 * response on the IO dispatcher, decodes the body through a Moshi adapter, and returns either the
 * app list or a mapped Exception.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestListErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.AppResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetAppsCall(private val teamId: String) :
    suspend (CoroutineScope) -> Result<List<AppResource>, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<AppResource>, Exception> {
        val path = "/v1/teams/${teamId}/apps"
        val method = Method.GET
        val parameters = listOf<Pair<String,Any?>>()
        val headers = listOf<Pair<String,String>>()
        val files: List<Any>? = null
        val onError = RequestListErrorHandler

        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")

        // the upload request created here is not used
        Fuel.upload(path, method, parameters)
        // This request is the one that is sent, and for GET Fuel encodes any parameters into the
        // URL query.
        val request = Fuel.request(method, path, parameters)

        // Fuel timeouts are in milliseconds, so this waits up to 10 seconds.
        request.timeout(10000)
        headers.forEach { request.appendHeader(it) }
        // The parameter list above is empty, so this branch is skipped and no multipart body is
        // attached.
        if (parameters.isNotEmpty())
            request.upload()

        Logger.d("Request $request")
        // The body bytes are read only for logging, and "is empty" is printed when there are none.
        Logger.d("Request body ${request.body.toByteArray().toString(Charsets.UTF_8).run { if (isEmpty()) "is empty" else this }}")

        val moshi = AbraAPI.moshi
        // Nesting the parameterized types keeps the generic element type that erasure drops, so
        // Moshi builds AppResource items.
        val adapter: JsonAdapter<Response<List<AppResource>>> = moshi.adapter(
            Types.newParameterizedType(
                Response::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    AppResource::class.java
                )
            )
        )
        val deserializer = AppListDeserializer(adapter)
        // The await runs on the IO dispatcher, and only the Result from the returned triple is
        // kept.
        val (_, _, result) = withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }

        Logger.i("API call result: $result")

        // unwrap the response data and pass failures through the error handler
        return result.map { it.data }.mapError(RequestErrorMapper(onError))
    }
}
