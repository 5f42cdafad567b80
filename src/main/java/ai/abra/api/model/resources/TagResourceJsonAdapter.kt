/*
 * Converts TagResource to and from a JSON object for Moshi. fromJson matches each key against a
 * prebuilt options table and passes each value to the shared String adapter or to the Links
 * adapter. It builds the object only after the closing brace. Unknown keys are skipped, while a
 * null value or a missing key throws. toJson writes the six keys in a fixed order.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TagResourceJsonAdapter(moshi: Moshi) : JsonAdapter<TagResource>() {
    /**
     * The position of each name here is the index that the when branches in fromJson expect (0 =
     * created_at through 5 = links), so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at", "updated_at", "id", "slug", "name",
        "links")

    /**
     * One String adapter is reused for all five string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "createdAt")

    private val linksAdapter: JsonAdapter<Links> = moshi.adapter(Links::class.java, emptySet(),
        "links")

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TagResource").append(')')
    }

    public override fun fromJson(reader: JsonReader): TagResource {
        var createdAt: String? = null
        var updatedAt: String? = null
        var id: String? = null
        var slug: String? = null
        var name: String? = null
        var links: Links? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the options index of the next key, or -1 for a key not in the
            // list.
            when (reader.selectName(options)) {
                // A JSON null for a field throws at once instead of leaving the local variable
                // null.
                0 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                1 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                3 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                    "slug", reader)
                4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                5 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
                    "links", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a nested object or array stored under the unknown
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field whose key never appeared is still null here and raises missingProperty; for
        // example, a body without "slug" fails even when the other five keys are present.
        return TagResource(
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            links = links ?: throw Util.missingProperty("links", "links", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TagResource?) {
        if (value_ == null) {
            // The adapter itself rejects null, and wrapping it with nullSafe() makes it write JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is non-null, so the output always contains all six keys in constructor
        // order.
        writer.beginObject()
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
