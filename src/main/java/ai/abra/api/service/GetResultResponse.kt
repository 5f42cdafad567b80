/*
 * Runs a prepared Fuel request for a single result and parses its body into
 * Response<ResultResource>. Each call builds a Moshi adapter for that generic type from the shared
 * AbraAPI.moshi instance and wraps it in a ResultDeserializer. The request is then awaited on the
 * IO dispatcher, and the request, raw response and parse outcome come back together.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.ParameterizedType

/**
 * Performs request
 * Await for result and return it
 * @return Triple of Request, Response and result
 */
class GetResultResponse :
    suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<ResultResource>, FuelError>> {
    override suspend fun invoke(request: Request) : Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<ResultResource>, FuelError>>  {
        // The type is built at runtime because Response::class.java alone loses the ResultResource
        // argument through erasure, and Moshi needs it to parse the nested resource.
        val type : ParameterizedType = Types.newParameterizedType(Response::class.java, ResultResource::class.java)
        val adapter : JsonAdapter<Response<ResultResource>> = AbraAPI.moshi.adapter(type)

        val deserializer = ResultDeserializer(adapter)

        // Switching to Dispatchers.IO keeps the network wait and body parsing off the caller's
        // thread; failures arrive as a FuelError inside the Result, not as a thrown exception.
        return withContext(Dispatchers.IO){ request.awaitResponseResult(deserializer)}
    }
}
