/*
 * Fetches a screen resource for a given Fuel request: builds a Moshi adapter for the body type,
 * wraps it in ScreenResourceDeserializer, and runs AwaitScreenResponseResult on the IO dispatcher.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ScreenResource
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetScreenResponse :
    suspend (Request) -> Triple<Request, Response, Result<ai.abra.api.model.responses.Response<ScreenResource>, FuelError>> {

    override suspend fun invoke(
        request: Request
    ): Triple<Request, Response, Result<ai.abra.api.model.responses.Response<ScreenResource>, FuelError>> {
        // Response is generic, so newParameterizedType keeps the ScreenResource type argument that
        // a plain class lookup would drop; the adapter is rebuilt on every call.
        val adapter: JsonAdapter<ai.abra.api.model.responses.Response<ScreenResource>> =
            AbraAPI.moshi.adapter(
                Types.newParameterizedType(
                    ai.abra.api.model.responses.Response::class.java,
                    ScreenResource::class.java
                )
            )

        // withContext moves to Dispatchers.IO and invokes the wrapper with the new scope, so the
        // network read stays off the caller's thread.
        return withContext(Dispatchers.IO, AwaitScreenResponseResult(request, ScreenResourceDeserializer(adapter)))
    }
}
