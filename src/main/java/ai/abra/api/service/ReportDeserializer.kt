/*
 * Parses a report response body into a Response<ReportResource> by passing it to the injected
 * Moshi adapter, whichever of Fuel's overloads is used.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import java.io.InputStream
import okio.buffer
import okio.source

class ReportDeserializer(
    private val adapter: JsonAdapter<Response<ReportResource>>,
) : ResponseDeserializable<Response<ReportResource>> {

    override fun deserialize(content: String): Response<ReportResource>? {
        return adapter.fromJson(content)
    }

    override fun deserialize(inputStream: InputStream): Response<ReportResource>? {
        // The stream is wrapped in a buffered Okio source, so Moshi reads it directly without
        // first building a string.
        return adapter.fromJson(inputStream.source().buffer())
    }
}
