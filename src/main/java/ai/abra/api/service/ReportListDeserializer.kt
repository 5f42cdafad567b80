/*
 * Lets Fuel parse a response body, given either as a String or as a stream, with a Moshi adapter
 * for a Response of ReportResource lists.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import okio.buffer
import okio.source
import java.io.InputStream

class ReportListDeserializer(private val adapter: JsonAdapter<Response<List<ReportResource>>>) :
    ResponseDeserializable<Response<List<ReportResource>>> {

    override fun deserialize(content: String) = adapter.fromJson(content)

    /**
     * Moshi reads the stream through a buffered Okio source, so the body is never turned into a
     * String first.
     */
    override fun deserialize(inputStream: InputStream) = adapter.fromJson(inputStream.source().buffer())
}
