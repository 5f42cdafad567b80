/*
 * Turns HTTP calls made with Fuel into suspend functions that return a Result whose error is an
 * Exception. The public reified functions build a Moshi deserializer for the Response envelope
 * around T or List<T>, then pass it to the private request, which builds the Fuel request, adds
 * headers, a JSON body and multipart parts, awaits the reply and unwraps the envelope's data.
 * requestString goes through requestRaw instead, which keeps the body as plain text.
 * requestMessage reads that text as a MessageResponse. Every FuelError is turned into an Exception
 * by defaultErrorHandler.
 */
package ai.abra.api

import ai.abra.api.extension.Logger
import ai.abra.api.model.FileData
import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.extensions.jsonBody
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.fuel.coroutines.awaitObjectResponseResult
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.github.kittinunf.fuel.moshi.moshiDeserializerOf
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import java.io.IOException
import kotlin.text.Charsets

/**
 * Maps a failed Fuel call to the exception handed back to callers.
 */
internal val defaultErrorHandler: (FuelError) -> Exception = DefaultErrorHandler

/**
 * The suppressions let these public inline functions call the private inline helpers and the
 * internal defaultErrorHandler.
 */
@Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE", "NON_PUBLIC_INLINE_CALL_FROM_PUBLIC_INLINE")
suspend inline fun <reified T : Any> request(
    path: String,
    method: Method,
    requestBody: String? = null,
    parameters: List<Pair<String, Any?>> = emptyList(),
    headers: List<Pair<String, Any>> = emptyList(),
    files: List<FileData> = emptyList(),
): Result<T, Exception> {
    // T must be reified so that T::class.java can build the runtime type for Moshi; for example,
    // request<User> asks for an adapter of Response<User>.
    val getResponse: suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<T>, FuelError>> = {
        it.awaitObjectResponseResult(
            moshiDeserializerOf(
                AbraAPI.moshi.adapter<Response<T>>(
                    Types.newParameterizedType(Response::class.java, T::class.java)
                )
            )
        )
    }
    // The handler is wrapped in a lambda because the private request takes onError as a noinline
    // parameter.
    val onError: (FuelError) -> Exception = { defaultErrorHandler(it) }
    return request(path, method, requestBody, parameters, headers, files, getResponse, onError)
}

@Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE", "NON_PUBLIC_INLINE_CALL_FROM_PUBLIC_INLINE")
suspend inline fun <reified T : Any> requestList(
    path: String,
    method: Method,
    requestBody: String? = null,
    parameters: List<Pair<String, Any?>> = emptyList(),
    headers: List<Pair<String, Any>> = emptyList(),
    files: List<FileData>? = null,
): Result<List<T>, Exception> {
    // Nests two parameterized types, so the body is read as Response<List<T>> and the unwrapped
    // data is a List<T>.
    val getResponse: suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<List<T>>, FuelError>> = {
        it.awaitObjectResponseResult(
            moshiDeserializerOf(
                AbraAPI.moshi.adapter<Response<List<T>>>(
                    Types.newParameterizedType(
                        Response::class.java,
                        Types.newParameterizedType(List::class.java, T::class.java)
                    )
                )
            )
        )
    }
    val onError: (FuelError) -> Exception = { defaultErrorHandler(it) }
    return request(path, method, requestBody, parameters, headers, files, getResponse, onError)
}

@Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE", "NON_PUBLIC_INLINE_CALL_FROM_PUBLIC_INLINE")
suspend inline fun requestMessage(
    path: String,
    method: Method,
    requestBody: String? = null,
    parameters: List<Pair<String, Any?>> = emptyList(),
    headers: List<Pair<String, Any>> = emptyList(),
    files: List<FileData> = emptyList(),
): Result<MessageResponse, Exception> {
    // Fetches the raw body text first, so a reply that is not JSON can still succeed.
    val result = requestString(path, method, requestBody, parameters, headers, files)
    return try {
        when (result) {
            is Result.Success -> {
                // If the body fails to parse with an IOException, or parses to null, the raw text
                // becomes the message. For example, a body of Done that is not valid JSON becomes
                // MessageResponse("Done").
                val adapter: JsonAdapter<MessageResponse> = AbraAPI.moshi.adapter(MessageResponse::class.java)
                // Plain text bodies that are not JSON become the message itself
                val message = try { adapter.fromJson(result.value) } catch (ex: IOException) { null }
                Result.Success(message ?: MessageResponse(result.value))
            }
            is Result.Failure -> Result.Failure(result.error)
        }
    } catch (ex: Exception) {
        // Any exception not caught inside, including one thrown while building the adapter or
        // decoding, becomes a Failure instead of escaping.
        Result.error(ex)
    }
}

@Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE", "NON_PUBLIC_INLINE_CALL_FROM_PUBLIC_INLINE")
suspend inline fun requestString(
    path: String,
    method: Method,
    requestBody: String? = null,
    parameters: List<Pair<String, Any?>> = emptyList(),
    headers: List<Pair<String, Any>> = emptyList(),
    files: List<FileData> = emptyList(),
): Result<String, Exception> {
    val getResponse: suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<String, FuelError>> = {
        it.awaitStringResponseResult()
    }
    val onError: (FuelError) -> Exception = { defaultErrorHandler(it) }
    // requestRaw keeps the FuelError, so the error is mapped here to match the other entry points.
    return requestRaw(path, method, requestBody, parameters, headers, files, getResponse).mapError { onError(it) }
}

/**
 * Performs the call and unwraps the data of the response envelope.
 */
private suspend inline fun <T> request(
    path: String,
    method: Method,
    requestBody: String?,
    parameters: List<Pair<String, Any?>> = emptyList(),
    headers: List<Pair<String, Any>> = emptyList(),
    files: List<FileData>? = null,
    getResponse: suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<T>, FuelError>>,
    noinline onError: (FuelError) -> Exception,
): Result<T, Exception> {
    // Shared by request and requestList; T is the type inside the envelope, not the envelope
    // itself.
    Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
    Fuel.upload(path, method, parameters)
    return Fuel.request(method, path, parameters).apply {
        // The timeout is in milliseconds, so a call gives up after ten seconds.
        timeout(10000)
        headers.forEach { appendHeader(it) }
        // A null or empty body sends no JSON body and leaves the request body empty.
        if (!requestBody.isNullOrEmpty()) {
            jsonBody(requestBody)
        }
        // Non-empty parameters turn the request into a multipart upload request.
        if (parameters.isNotEmpty()) {
            upload()
        }
        // Each FileData adds one part; a null or empty list adds none.
        files?.forEach { fileData ->
            upload().add(FileDataPart(fileData))
        }

        Logger.d("Request $this")
        // Decodes the body bytes as UTF-8 for the log and prints "is empty" when there are none.
        Logger.d("Request body ${String(body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }}")
    }.run { getResponse(this) }.third.run {
        Logger.i("API call result: $this")
        // Only the third item of the Triple is kept. On success the envelope's data is returned; a
        // FuelError passes through untouched to mapError.
        map { it.data }
    }.mapError { onError(it) }
}

/**
 * Builds the request the same way as request but returns the deserialized result unchanged, with
 * no envelope unwrapping and the error still a FuelError.
 */
private suspend inline fun <T> requestRaw(
    path: String,
    method: Method,
    requestBody: String?,
    parameters: List<Pair<String, Any?>> = emptyList(),
    headers: List<Pair<String, Any>> = emptyList(),
    files: List<FileData>? = null,
    getResponse: suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<T, FuelError>>,
): Result<T, FuelError> {
    Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
    Fuel.upload(path, method, parameters)
    return Fuel.request(method, path, parameters).apply {
        timeout(10000)
        headers.forEach { appendHeader(it) }
        if (!requestBody.isNullOrEmpty()) {
            jsonBody(requestBody)
        }
        if (parameters.isNotEmpty()) {
            upload()
        }
        files?.forEach { fileData ->
            upload().add(FileDataPart(fileData))
        }

        Logger.d("Request $this")
        Logger.d("Request body ${String(body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }}")
    }.run { getResponse(this) }.third.run {
        Logger.i("API call result: $this")
        // The result is returned as it is; logging is the only side effect of this block.
        this
    }
}
