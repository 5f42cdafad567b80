/*
 * Reads and writes CreateScreenRequest as a JSON object with the keys name, path and classname.
 * init prepares the key options and two String delegates, one for each nullability rule. fromJson
 * gathers values into locals and constructs the request after endObject. toJson writes the three
 * keys in that same order.
 */
package ai.abra.api.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateScreenRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateScreenRequest>() {
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val nullableStringAdapter: JsonAdapter<String?>
    override fun toString(): String {
        // 41 = 21 prefix characters + 19 for the class name + 1 for the parenthesis.
        val sb: StringBuilder = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("CreateScreenRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CreateScreenRequest {
        var name: String? = null
        var path: String? = null
        var className: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only name rejects a JSON null, and a repeated key keeps the last value.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                // A null or absent path and className both stay null.
                1 -> path = nullableStringAdapter.fromJson(reader)
                2 -> className = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the name key never appeared, missingProperty throws here, after the object has been
        // fully consumed.
        return CreateScreenRequest(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                path = path,
                className = className,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateScreenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        // The property className goes out under the lowercase key classname, the same key that
        // fromJson matches.
        writer.name("classname")
        nullableStringAdapter.toJson(writer, value_.className)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("name", "path", "classname")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "name")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "path")
    }
}
