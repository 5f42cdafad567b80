/*
 * Fetches the vendor list from the API as a suspend call that runs on the IO dispatcher. It builds
 * a Fuel GET request with a ten-second timeout, logs it, and decodes the JSON reply with a Moshi
 * adapter from AbraAPI into a Response envelope. Only the envelope's data is returned, wrapped in
 * a Result, so callers get failures as values rather than exceptions.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.extension.Logger
import ai.abra.api.model.resources.VendorResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.mapError
import com.squareup.moshi.Types
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

class VendorService {
    /**
     * To list all vendors
     *
     * @return [List<VendorResource>]
     */
    suspend fun list(
    ) : Result<List<VendorResource>, Exception> = withContext(Dispatchers.IO) {
         val method = Method.GET
         val path = "/v1/rules"
         val parameters = listOf<Pair<String, Any?>>()
         val headers = listOf<Pair<String, Any>>()
        val files : List<DataPart>? =     null
         // Identity mapper applied last through mapError, so errors currently reach the caller
         // unchanged.
         val onError : (Exception) -> Exception = { exception -> exception }
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")
        // The upload request built here is not used further
        Fuel.upload(path, method, parameters)
         val request = Fuel.request(method, path, parameters)
            .apply{
            // Fuel takes this in milliseconds, so the request times out after ten seconds.
            timeout(10 * 1000)
            headers.forEach {item ->
                this.appendHeader(item)
            }
            if(parameters.isNotEmpty()) {
                this.upload()
            }
        }
        Logger.d("Request ${request}")
        Logger.d("Request body ${String(request.body.toByteArray()).ifEmpty { "is empty" }}")

        // The type is built by hand because generic arguments are erased at runtime, and Moshi
        // needs the full Response<List<VendorResource>> type to decode nested elements.
        val adapter = AbraAPI.moshi.adapter<Response<List<VendorResource>>>(Types.newParameterizedType(Response::class.java, Types.newParameterizedType(List::class.java, VendorResource::class.java)))

        val deserializer = object: ResponseDeserializable<Response<List<VendorResource>>> {
            override fun deserialize(content: String): Response<List<VendorResource>>? {
                return adapter.fromJson(content)
            }

            override fun deserialize(inputStream: InputStream): Response<List<VendorResource>>? {
                return adapter.fromJson(inputStream.source().buffer())
            }
        }

        val result = withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }.third
        Logger.i("API call result: $result")

        return@withContext try {
            when(result) {
                is Result.Success  -> {
                    // Unwraps the envelope so callers see just its data list.
                    Result.Success(result.value.data)
                }
                is Result.Failure  -> {
                    Result.Failure(result.error)
                }
            }
        } catch (ex: Exception) {
            // Turns anything thrown while unwrapping into a failure value instead of letting it
            // escape the coroutine.
            Result.error(ex)
        }.mapError { exception ->
            onError(exception)
        }
    }

}
