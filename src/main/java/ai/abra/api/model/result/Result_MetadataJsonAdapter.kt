/*
 * Converts a Result.Metadata to and from a JSON object whose only key, mappings, holds a list. The
 * list adapter is requested from Moshi for List of Result.Mapping, so each element goes through
 * whatever adapter Moshi resolves for Result.Mapping. Because the single property is required, no
 * mask or cached constructor is needed, and the object is built directly once reading ends.
 */
package ai.abra.api.model.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Result_MetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Result.Metadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mappings")

    private val listOfMappingAdapter =
            moshi.adapter<List<Result.Mapping>>(Types.newParameterizedType(List::class.java, Result.Mapping::class.java),
                    emptySet(), "mappings")

    /**
     * 37 is the exact output length: 21 for the prefix, 15 for Result.Metadata and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("Result.Metadata").append(')')
    }

    override fun fromJson(reader: JsonReader): Result.Metadata {
        var mappings: List<Result.Mapping>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here, and an absent key throws missingProperty after the
                // object closes. An empty array is accepted.
                0 -> mappings = listOfMappingAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mappings", "mappings", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Result.Metadata(
                mappings = mappings ?: throw Util.missingProperty("mappings", "mappings", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Result.Metadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mappings")
        listOfMappingAdapter.toJson(writer, value_.mappings)
        writer.endObject()
    }
}
