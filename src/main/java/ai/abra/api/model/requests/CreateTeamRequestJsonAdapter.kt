/*
 * Maps CreateTeamRequest to a JSON object with the single key name, and back again. fromJson skips
 * any extra keys but requires name to be present and non-null. toJson always writes just that one
 * key.
 */
package ai.abra.api.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateTeamRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateTeamRequest>() {
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    override fun toString(): String {
        // 39 = 21 prefix characters + 17 for the class name + 1 for the parenthesis.
        val sb: StringBuilder = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("CreateTeamRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CreateTeamRequest {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // With a duplicate name key, the last value wins. A JSON null throws
                // unexpectedNull straight away.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                -1 -> {
                    // An unknown key is consumed together with its value, so the loop can
                    // continue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no name key at all throws missingProperty once it has been closed.
        return CreateTeamRequest(name = name ?: throw Util.missingProperty("name", "name", reader))
    }

    override fun toJson(writer: JsonWriter, value_: CreateTeamRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("name")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "name")
    }
}
