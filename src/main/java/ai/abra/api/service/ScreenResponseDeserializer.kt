/*
 * Lets Fuel parse a response body into a screen response, using a Moshi adapter supplied by the
 * caller.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.ScreenResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import okio.buffer
import okio.source
import java.io.InputStream

class ScreenResponseDeserializer(private val adapter: JsonAdapter<Response<ScreenResource>>) :
    ResponseDeserializable<Response<ScreenResource>> {
    override fun deserialize(content: String) = adapter.fromJson(content)

    /**
     * The stream is wrapped as a buffered okio source so Moshi can read it without first turning
     * it into a String.
     */
    override fun deserialize(inputStream: InputStream) = adapter.fromJson(inputStream.source().buffer())
}
