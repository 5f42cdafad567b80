/*
 * Fetches the current user over HTTP with Fuel, reads the JSON reply with the shared Moshi
 * instance into a Response envelope, and returns the envelope's data. UserService.get builds empty
 * parameter, header and file lists and a GET request for "/v1/user" with a 10 second timeout. It
 * logs the request, runs it through a local suspend lambda that does the parsing, and converts any
 * FuelError through RequestErrorMapper built on RequestErrorHandler.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestErrorHandler
import ai.abra.api.FileDataPart
import ai.abra.api.model.FileData
import ai.abra.api.model.resources.UserResource
import ai.abra.api.model.responses.Response
import ai.abra.api.extension.Logger
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import java.io.InputStream

class UserService {
    /**
     * Get user
     */
suspend fun get(): Result<UserResource, Exception> {
    return withContext(Dispatchers.IO) {
        val parameters = mutableListOf<Pair<String, Any?>>()
        val headers = mutableListOf<Pair<String, Any>>()
        val files = mutableListOf<FileData>()
        val onError = RequestErrorHandler


        // Path
        val path = "/v1/user"

        // Method
        val method = Method.GET

        // The adapter is built for the full parameterized type Response<UserResource>, since Moshi
        // needs the generic argument to parse the nested data object.
        val getResponse: suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, com.github.kittinunf.result.Result<Response<UserResource>, FuelError>> = { request ->
            val adapter = AbraAPI.moshi.adapter<Response<UserResource>>(
        Types.newParameterizedType(Response::class.java, UserResource::class.java)
    )
    val deserializable = object : ResponseDeserializable<Response<UserResource>> {
        override fun deserialize(content: String): Response<UserResource>? {
            return adapter.fromJson(content)
        }
        // The stream variant wraps the stream in a buffered Okio source, so Moshi reads it without
        // first building a string.
        override fun deserialize(inputStream: InputStream): Response<UserResource>? {
            val bufferedSource = inputStream.source().buffer()
            return adapter.fromJson(bufferedSource)
        }
    }

    withContext(Dispatchers.IO) {
        request.awaitResponseResult(deserializable)
    }
}

        // Logging request
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")

        // Start of request
        val result: Result<UserResource, FuelError> = run {
            Fuel.upload(path, method, parameters)
            val request = Fuel
            .request(method, path, parameters)
            .timeout(10000)
            .apply {
                
                // With the lists created empty above, none of these blocks runs; a non-empty
                // parameter list or any file would switch the request to a multipart upload.
                headers.forEach{
                    appendHeader(it)
                }

                if (parameters.isNotEmpty()) {
                    upload()
                }

                files.forEach { fileData ->
                    upload().add(FileDataPart(fileData))
                }
            }

        Logger.d("Request $request")
            
        // ifEmpty puts the words "is empty" in place of a blank body, so the log line stays
        // readable.
        Logger.d("Request body ${String(request.body.toByteArray()).let { it.ifEmpty { "is empty" } }}")

            // Only the parsed result is kept; a failure stays a FuelError until the final mapError
            // converts it.
            val (_, _, result) = getResponse(request)

            // On success this logs just the user id; on failure map leaves the error, so the error
            // is logged instead.
            Logger.i("API call result: ${result.map { it.data.id }}")

            result.map { it.data }
        }

        // Error call to library callback
        result.mapError(RequestErrorMapper(onError))
    }
}
}
