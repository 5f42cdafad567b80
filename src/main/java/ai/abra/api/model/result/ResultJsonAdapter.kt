/*
 * Converts a Result to and from a JSON object with the keys rule, type, description, source, hash
 * and metadata, passing each value to an adapter for its type that is obtained from the Moshi
 * instance at construction. Reading stores each key in a local variable and rejects an explicit
 * null for every key except hash. Once the object closes, it builds the Result directly, or, when
 * hash never appeared, through the reflective default-arguments constructor, which is cached in a
 * volatile field. Writing emits all six keys in a fixed order.
 */
package ai.abra.api.model.result

import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Result>() {
    /**
     * selectName returns the position of the matched key in this list, so this order must match
     * the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "rule",
            "type",
            "description",
            "source",
            "hash",
            "metadata"
    )

    private val ruleAdapter: JsonAdapter<Rule> = moshi.adapter(Rule::class.java, emptySet(), "rule")
    private val severityTypeAdapter: JsonAdapter<SeverityType> = moshi.adapter(SeverityType::class.java, emptySet(), "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
    private val sourceAdapter: JsonAdapter<Source> = moshi.adapter(Source::class.java, emptySet(), "source")
    /**
     * Uses the same String type as stringAdapter but is declared nullable, because hash is the
     * only property allowed to read as JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "hash")
    private val metadataAdapter: JsonAdapter<Result.Metadata> = moshi.adapter(Result.Metadata::class.java, emptySet(), "metadata")

    /**
     * Set lazily on the first read that lacks hash. It is volatile so other threads see the stored
     * constructor, and if two threads race, each just repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Result>? = null

    /**
     * 28 is the exact length of the output: 21 characters of prefix, 6 for Result and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Result").append(')')
    }

    override fun fromJson(reader: JsonReader): Result {
        var rule: Rule? = null
        var type: SeverityType? = null
        var description: String? = null
        var source: Source? = null
        var hash: String? = null
        var metadata: Result.Metadata? = null
        // Starts with all bits set. Bit 4 (0x10) stands for hash, the fifth constructor parameter,
        // and is cleared only when hash appears in the input, even as an explicit null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here at once, reporting the JSON path. An absent key
                // fails later with missingProperty. A repeated key overwrites the earlier value.
                0 -> rule = ruleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rule",
                        "rule", reader)
                1 -> type = severityTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader)
                3 -> source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                4 -> {
                    hash = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "metadata", "metadata", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Matches only when hash was read, since -1 with 0x10 cleared gives 0xffffffef, so the
        // plain constructor can be called with every argument.
        return if (mask0 == 0xffffffef.toInt()) {
            Result(
                    rule = rule ?: throw Util.missingProperty("rule", "rule", reader),
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    description = description ?: throw Util.missingProperty("description",
                            "description", reader),
                    source = source ?: throw Util.missingProperty("source", "source", reader),
                    hash = hash,
                    metadata = metadata ?: throw Util.missingProperty("metadata", "metadata",
                            reader)
            )
        } else {
            // Reached when hash was absent. The mask keeps bit 4 set, which tells Kotlin's
            // default-arguments constructor to use the default for hash, and the trailing null
            // fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Result> = this.constructorRef ?:
            Result::class.java.getDeclaredConstructor(Rule::class.java, SeverityType::class.java,
                    String::class.java, Source::class.java, String::class.java,
                    Result.Metadata::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    rule ?: throw Util.missingProperty("rule", "rule", reader),
                    type ?: throw Util.missingProperty("type", "type", reader),
                    description ?: throw Util.missingProperty("description", "description",
                            reader),
                    source ?: throw Util.missingProperty("source", "source", reader),
                    hash,
                    metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
                    mask0,
                    null
            )
        }
    }

    /**
     * A null Result is rejected rather than written as JSON null. Every property, including a null
     * hash, is written in options order.
     */
    override fun toJson(writer: JsonWriter, value_: Result?) {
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
        nullableStringAdapter.toJson(writer, value_.hash)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.endObject()
    }
}
