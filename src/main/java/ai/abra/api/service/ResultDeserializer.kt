/*
 * Turns a response body into Response<ResultResource> for Fuel, using a Moshi adapter supplied by
 * the caller.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import okio.buffer
import okio.source
import java.io.InputStream

class ResultDeserializer(private val adapter: JsonAdapter<Response<ResultResource>>) : ResponseDeserializable<Response<ResultResource>> {
  /**
   * Moshi returns null for a JSON null body and throws on malformed JSON.
   */
  override fun deserialize(content: String): Response<ResultResource>? = adapter.fromJson(content)
  /**
   * Wrapping the stream as a buffered okio source lets Moshi read the body directly without first
   * building a String.
   */
  override fun deserialize(inputStream: InputStream): Response<ResultResource>? = adapter.fromJson(inputStream.source().buffer())
}
