/*
 * Decodes a response body into Response<List<TeamResource>> with a supplied Moshi adapter, from
 * either a String or a stream.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.TeamResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import java.io.InputStream
import okio.buffer
import okio.source

class TeamListDeserializer(private val adapter: JsonAdapter<Response<List<TeamResource>>>) :
    ResponseDeserializable<Response<List<TeamResource>>> {

    override fun deserialize(content: String): Response<List<TeamResource>>? =
        adapter.fromJson(content)

    /**
     * The stream is read through an Okio buffered source, so the body is not first built into a
     * String.
     */
    override fun deserialize(inputStream: InputStream): Response<List<TeamResource>>? =
        adapter.fromJson(inputStream.source().buffer())

}
