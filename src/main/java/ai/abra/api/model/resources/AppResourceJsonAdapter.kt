/*
 * Converts AppResource to and from a JSON object with snake_case keys. fromJson reads keys in any
 * order, hands each value to the shared String, Links or Platform adapter, and builds the resource
 * only after the object closes and all eight fields were seen. toJson writes the same eight keys
 * in a fixed order through the same adapters.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import ai.abra.api.model.enums.Platform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppResourceJsonAdapter(moshi: Moshi) : JsonAdapter<AppResource>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on those positions, so reordering this list changes which field gets each value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at", "updated_at", "id", "name", "icon",
        "links", "identifier", "platform")

    /**
     * This one adapter reads and writes all six String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "createdAt")

    private val linksAdapter: JsonAdapter<Links> = moshi.adapter<Links>(Links::class.java, emptySet(), "links")

    private val platformAdapter: JsonAdapter<Platform> = moshi.adapter<Platform>(Platform::class.java, emptySet(),
        "platform")

    /**
     * The capacity of 33 is exactly the length of "GeneratedJsonAdapter(AppResource)".
     */
    override fun toString(): String = StringBuilder(33).apply { append("GeneratedJsonAdapter(").append("AppResource")
        append(')') }.toString()

    override fun fromJson(reader: JsonReader): AppResource {
        // Each local starts as null so that, after the loop, a null means the key never appeared.
        var createdAt: String? = null
        var updatedAt: String? = null
        var id: String? = null
        var name: String? = null
        var icon: String? = null
        var links: Links? = null
        var identifier: String? = null
        var platform: Platform? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with an explicit JSON null fails here at once, unlike an absent
                // key, which fails only at construction. If a key repeats, the later value
                // overwrites the earlier one.
                0 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                1 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updated_at",
                    reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                5 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                6 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier",
                    reader)
                7 -> platform = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value lets unknown keys, including
                    // nested objects, pass without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared throws here. For example, an object with every key except
        // "icon" fails with a missing-property error for icon.
        return AppResource(
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                links ?: throw Util.missingProperty("links", "links", reader),
                identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
                platform ?: throw Util.missingProperty("platform", "platform", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppResource?) {
        // A null AppResource is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this fixed order, whatever order they had when read.
        writer.beginObject()
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("platform")
        platformAdapter.toJson(writer, value_.platform)
        writer.endObject()
    }
}
