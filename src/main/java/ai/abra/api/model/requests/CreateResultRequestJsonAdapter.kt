/*
 * Converts CreateResultRequest to and from a JSON object with the keys rule, type, description,
 * source, hash and snapshot. The init block builds the key options and one delegate adapter per
 * value type. fromJson and toJson hand each field to those delegates. Reading gathers values into
 * nullable locals and builds the request only after the object closes, so a missing required key
 * fails at that point. Writing emits all six keys in a fixed order.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateResultRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateResultRequest>() {
    /**
     * This is the key list matched by selectName, and its order fixes the indices 0 to 5 used in
     * fromJson.
     */
    private val options: JsonReader.Options
    private val ruleAdapter: JsonAdapter<Rule>
    private val severityTypeAdapter: JsonAdapter<SeverityType>
    private val stringAdapter: JsonAdapter<String>
    private val sourceAdapter: JsonAdapter<Source>
    /**
     * hash and snapshot share this adapter. It is looked up for the same String type as
     * stringAdapter, and only the absent null check in fromJson lets these fields be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    override fun toString(): String {
        // A capacity of 41 fits the result exactly: 21 characters of prefix, 19 for the class name
        // and 1 for the closing parenthesis.
        val sb: StringBuilder = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("CreateResultRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CreateResultRequest {
        var rule: Rule? = null
        var type: SeverityType? = null
        var description: String? = null
        var source: Source? = null
        var hash: String? = null
        var snapshot: String? = null
        reader.beginObject()
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once with unexpectedNull, which names
                // that field.
                0 -> rule = ruleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rule",
                    "rule",
                    reader
                )
                1 -> type = severityTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description",
                    "description",
                    reader
                )
                3 -> source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "source",
                    "source",
                    reader
                )
                // An explicit null and an absent key both leave hash as null.
                4 -> hash = nullableStringAdapter.fromJson(reader)
                5 -> snapshot = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped along with its value, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null was never sent. missingProperty reports the first
        // such field, checked in the order rule, type, description, source.
        return CreateResultRequest(
                rule = rule ?: throw Util.missingProperty("rule", "rule", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                description = description ?: throw Util.missingProperty(
                    "description",
                    "description",
                    reader
                ),
                source = source ?: throw Util.missingProperty("source", "source", reader),
                hash = hash,
                snapshot = snapshot,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateResultRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rule")
        ruleAdapter.toJson(writer, value_.rule)
        writer.name("type")
        severityTypeAdapter.toJson(writer, value_.type)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("hash")
        // A null hash or snapshot is handed to the writer as JSON null. Whether its key survives
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.hash)
        writer.name("snapshot")
        nullableStringAdapter.toJson(writer, value_.snapshot)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("rule", "type", "description", "source", "hash", "snapshot")
        // The last argument is the field name Moshi uses in lookup error messages, not the JSON
        // key.
        ruleAdapter = moshi.adapter(Rule::class.java, emptySet(), "rule")
        severityTypeAdapter = moshi.adapter(
            ai.abra.api.model.enums.SeverityType::class.java,
            emptySet(),
            "type"
        )
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "description")
        sourceAdapter = moshi.adapter(Source::class.java, emptySet(), "source")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "hash")
    }
}
