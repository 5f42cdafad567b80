/*
 * Stand-in of fuel-moshi (com.github.kittinunf.fuel:fuel-moshi), which no registry here serves.
 * It holds the one member the library calls, written from its caller in Request.kt: a Fuel
 * deserializer that reads a response body through a Moshi adapter.
 */
package com.github.kittinunf.fuel.moshi

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.JsonAdapter
import java.io.InputStream
import okio.buffer
import okio.source

fun <T : Any> moshiDeserializerOf(adapter: JsonAdapter<T>) = object : ResponseDeserializable<T> {
    override fun deserialize(content: String): T? = adapter.fromJson(content)

    override fun deserialize(inputStream: InputStream): T? = adapter.fromJson(inputStream.source().buffer())
}
