/*
 * Executes a Fuel request and decodes its JSON body into a Response wrapping a list of
 * ScreenResource. The class is a suspend function object. invoke builds a Moshi adapter for the
 * nested generic type and wraps it in a ResponseDeserializable. It then awaits the response on the
 * IO dispatcher and returns Fuel's request, response and result triple.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ScreenResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.Response as FuelResponse
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source
import java.io.InputStream
import java.lang.reflect.Type

class ListScreensResponse :
    suspend (Request) -> Triple<Request, FuelResponse, Result<Response<List<ScreenResource>>, FuelError>> {
    override suspend fun invoke(request: Request): Triple<Request, FuelResponse, Result<Response<List<ScreenResource>>, FuelError>> {
        val moshi: Moshi = AbraAPI.moshi
        // Generic type arguments are erased at runtime, so Response<List<ScreenResource>> is
        // assembled explicitly for Moshi to choose the right element adapter.
        val type: Type = Types.newParameterizedType(
            Response::class.java,
            Types.newParameterizedType(List::class.java, ScreenResource::class.java)
        )
        val adapter: JsonAdapter<Response<List<ScreenResource>>> = moshi.adapter(type)
        val deserializer =
            object : ResponseDeserializable<Response<List<ScreenResource>>> {
                override fun deserialize(content: String): Response<List<ScreenResource>>? =
                    adapter.fromJson(content)

                // This path reads the stream through an okio buffer instead of first building a
                // String.
                override fun deserialize(inputStream: InputStream): Response<List<ScreenResource>>? =
                    adapter.fromJson(inputStream.source().buffer())
            }

        // The await runs on Dispatchers.IO, so network and parsing work stay off the caller's
        // dispatcher.
        return withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }
    }
}
