/*
 * Runs a prepared Fuel request and deserializes its body into a screen response. It returns the
 * request, the raw response and the parse result together.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ScreenResource
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateScreenResponse :
    suspend (Request) -> Triple<Request, Response, Result<ai.abra.api.model.responses.Response<ScreenResource>, FuelError>> {
    override suspend fun invoke(request: Request): Triple<Request, Response, Result<ai.abra.api.model.responses.Response<ScreenResource>, FuelError>> {
        val moshi = AbraAPI.moshi
        // A parameterized type is built because Response<ScreenResource> loses its type argument
        // at runtime. Without it, Moshi could not know how to parse the data field.
        val adapter =
            moshi.adapter<ai.abra.api.model.responses.Response<ScreenResource>>(
                Types.newParameterizedType(ai.abra.api.model.responses.Response::class.java, ScreenResource::class.java)
            )
        val deserializer = ScreenResponseDeserializer(adapter)
        // The network call runs on the IO dispatcher, which keeps the blocking work off the
        // caller's dispatcher.
        return withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }
    }
}
