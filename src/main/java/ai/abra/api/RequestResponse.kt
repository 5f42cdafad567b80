/*
 * Runs a Fuel request as a suspending call and decodes its body with the shared Moshi instance
 * into an untyped Response with a single payload, unlike RequestListResponse, which expects a
 * list. A new adapter and deserializer are created per call. The returned triple holds the
 * request, the response and a Result.
 */
package ai.abra.api

import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.ResponseResultOf
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.squareup.moshi.Types
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

class RequestResponse : suspend (Request) -> ResponseResultOf<Any> {
    override suspend fun invoke(request: Request): ResponseResultOf<Any> = run {
        val moshi = AbraAPI.moshi
        // The payload type is erased here, so the response is parsed as Response<Object>
        val adapter = moshi.adapter<Any>(
            Types.newParameterizedType(
                Response::class.java,
                Any::class.java
            )
        )
        // Whichever body form Fuel supplies, string or stream, goes through the same adapter, and
        // a JSON null body yields null.
        val deserializer = object : ResponseDeserializable<Any> {
            override fun deserialize(content: String): Any? = adapter.fromJson(content)
            override fun deserialize(inputStream: InputStream): Any? {
                return adapter.fromJson(inputStream.source().buffer())
            }
        }
        // Moves the network call and parsing onto Dispatchers.IO, off the caller's coroutine
        // context.
        return@run withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }
    }
}
