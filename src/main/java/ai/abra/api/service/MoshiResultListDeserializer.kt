/*
 * Adapts a Moshi JsonAdapter for the result-list envelope to Fuel's ResponseDeserializable. Both
 * overrides return whatever the adapter yields, including null for a JSON null body.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import okio.buffer
import okio.source
import java.io.InputStream

class MoshiResultListDeserializer(private val adapter: JsonAdapter<Response<List<ResultResource>>>) :
    ResponseDeserializable<Response<List<ResultResource>>> {

    override fun deserialize(content: String): Response<List<ResultResource>>? {
        return adapter.fromJson(content)
    }

    override fun deserialize(inputStream: InputStream): Response<List<ResultResource>>? {
        // This form reads the stream through a buffered Okio source, so the body is never
        // converted to a String first.
        return adapter.fromJson(inputStream.source().buffer())
    }

}
