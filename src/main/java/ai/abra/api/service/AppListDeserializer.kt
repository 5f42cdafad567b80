/*
 * Lets Fuel decode a response body into a Moshi-parsed response holding a list of app resources,
 * whether the body arrives as a whole string or as a stream.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.AppResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import java.io.InputStream
import okio.buffer
import okio.source

class AppListDeserializer(private val adapter: JsonAdapter<Response<List<AppResource>>>) : ResponseDeserializable<Response<List<AppResource>>> {
    override fun deserialize(content: String): Response<List<AppResource>>? = adapter.fromJson(content)
    /**
     * The stream is wrapped in an Okio buffered source so Moshi reads it directly rather than
     * first building a string.
     */
    override fun deserialize(inputStream: InputStream): Response<List<AppResource>>? = adapter.fromJson(inputStream.source().buffer())
}
