package ai.abra.api.service

import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import okio.Okio
import java.io.InputStream

class ResultDeserializer(private val adapter: JsonAdapter<Response<ResultResource>>)
    : ResponseDeserializable<Response<ResultResource>> {

    override fun deserialize(content: String): Response<ResultResource>? {
        return adapter.fromJson(content)
    }

    override fun deserialize(inputStream: InputStream): Response<ResultResource>? {
        val source = Okio.source(inputStream)

        return adapter.fromJson(Okio.buffer(source))
    }
}
