/*
 * Reads and writes CreateResultBulkRequest as a JSON object whose single key, results, holds an
 * array handled by a list adapter built once from the Moshi instance. fromJson skips every other
 * key and requires results to be present and non-null, while toJson writes only that key.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.result.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateResultBulkRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateResultBulkRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("results")

    /**
     * Built from a parameterized List<Result> type, so converting each element is left to whatever
     * adapter Moshi resolves for Result.
     */
    private val listOfResultAdapter: JsonAdapter<List<Result>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Result::class.java),
            emptySet(),
            "results"
        )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CreateResultBulkRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateResultBulkRequest {
        var results: List<Result>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails at once here, while an absent key fails only after
                // endObject, through missingProperty.
                0 -> results = listOfResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "results",
                    "results",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateResultBulkRequest(
            results = results
                ?: throw Util.missingProperty("results", "results", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateResultBulkRequest?) {
        // A null request raises NullPointerException instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        listOfResultAdapter.toJson(writer, value_.results)
        writer.endObject()
    }
}
