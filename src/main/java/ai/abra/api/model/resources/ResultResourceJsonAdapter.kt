/*
 * Converts `ResultResource` to and from a JSON object with snake_case keys, handing each field to
 * a Moshi adapter that the constructor looks up once. `fromJson` reads keys in any order into
 * nullable locals and builds the object only after the whole object is read. It throws when a
 * required key is missing or holds an explicit null, while `description` may be absent or null.
 * `toJson` always writes all nine keys in one fixed order.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResultResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResultResource>() {
    /**
     * The position of each name here is the index `selectName` returns, so this order must stay in
     * step with the branches 0 to 8 in `fromJson`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at",
            "updated_at", "id", "description", "links", "rule", "type", "source", "screenshots")

    /**
     * The third argument only names the property in error messages; this one adapter also serves
     * `updated_at` and `id`.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val linksAdapter: JsonAdapter<Links> = moshi.adapter(Links::class.java, emptySet(),
            "links")

    private val ruleResourceAdapter: JsonAdapter<RuleResource> =
            moshi.adapter(RuleResource::class.java, emptySet(), "rule")

    private val severityTypeAdapter: JsonAdapter<SeverityType> =
            moshi.adapter(SeverityType::class.java, emptySet(), "type")

    private val sourceAdapter: JsonAdapter<Source> = moshi.adapter(Source::class.java, emptySet(),
            "source")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "screenshots")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ResultResource").append(')') }

    /**
     * If a key appears twice, the later value overwrites the earlier one, because each branch
     * simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): ResultResource {
        var createdAt: String? = null
        var updatedAt: String? = null
        var id: String? = null
        var description: String? = null
        var links: Links? = null
        var rule: RuleResource? = null
        var type: SeverityType? = null
        var source: Source? = null
        var screenshots: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, at the point of reading, while a key that
                // never appears fails only after the loop, in the constructor call.
                0 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                1 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                        "updated_at", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // Both a missing key and an explicit null leave `description` as null, so the two
                // cases cannot be told apart afterwards.
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
                        "links", reader)
                5 -> rule = ruleResourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rule",
                        "rule", reader)
                6 -> type = severityTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                7 -> source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                8 -> screenshots = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenshots",
                        "screenshots", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value unread, and the next
                    // `selectName` would then meet a value where a name must be; for example, an
                    // extra key whose value is an object is consumed whole and ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each `?:` here catches a required key that was never seen, e.g. a payload without `rule`
        // throws a missing-property error naming both `rule` spellings.
        return ResultResource(
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at",
                        reader),
                updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at",
                        reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                description = description,
                links = links ?: throw Util.missingProperty("links", "links", reader),
                rule = rule ?: throw Util.missingProperty("rule", "rule", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                source = source ?: throw Util.missingProperty("source", "source", reader),
                screenshots = screenshots ?: throw Util.missingProperty("screenshots",
                        "screenshots", reader)
        )
    }

    /**
     * A null value is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ResultResource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("description")
        // A null `description` is passed on as a null value; whether its key then appears depends
        // on the writer's null-serialization setting.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("rule")
        ruleResourceAdapter.toJson(writer, value_.rule)
        writer.name("type")
        severityTypeAdapter.toJson(writer, value_.type)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("screenshots")
        listOfStringAdapter.toJson(writer, value_.screenshots)
        writer.endObject()
    }
}
