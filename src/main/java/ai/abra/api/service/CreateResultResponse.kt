/*
 * Wraps a Fuel request as a suspend function whose outcome is a triple: the request, the raw
 * response, and either the parsed Response of ResultResource or a FuelError.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response as FuelResponse
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import kotlin.Triple
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the [Request] on the IO dispatcher and parses its body as a [Response] of [ResultResource].
 */
class CreateResultResponse :
    suspend (Request) -> Triple<Request, FuelResponse, Result<Response<ResultResource>, FuelError>> {

    override suspend fun invoke(request: Request): Triple<Request, FuelResponse, Result<Response<ResultResource>, FuelError>> {
        val moshi = AbraAPI.moshi
        // Moshi needs the parameterized type built explicitly because the generic argument is
        // erased at runtime; without it, the ResultResource element type would be lost.
        val adapter =
            moshi.adapter<Response<ResultResource>>(Types.newParameterizedType(Response::class.java, ResultResource::class.java))
        val deserializer =
            ResultDeserializer(
                adapter
            )

        return withContext(Dispatchers.IO) {
            // Network and parse failures come back inside the Result rather than being thrown.
            request.awaitResponseResult(deserializer)
        }
    }
}
