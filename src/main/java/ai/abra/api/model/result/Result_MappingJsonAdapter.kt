/*
 * Converts a Result.Mapping to and from a JSON object with three optional string keys, element,
 * snapshot_file and screenshot_file, all read and written through one nullable String adapter from
 * Moshi. Reading records in a bit mask which keys appeared. When all three appeared, the Mapping
 * is built directly. Otherwise it goes through the default-arguments constructor, looked up once
 * and cached in a volatile field, so the mask can select defaults for the absent keys.
 */
package ai.abra.api.model.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Result_MappingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Result.Mapping>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "element",
            "snapshot_file",
            "screenshot_file"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "element")

    /**
     * Cached after the first read that lacks any key; a race between threads only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Result.Mapping>? = null

    /**
     * 36 is the exact output length: 21 for the prefix, 14 for Result.Mapping and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Result.Mapping").append(')')
    }

    override fun fromJson(reader: JsonReader): Result.Mapping {
        var element: String? = null
        var snapshotFile: String? = null
        var screenshotFile: String? = null
        // Bits 0, 1 and 2 stand for element, snapshotFile and screenshotFile. Each bit is cleared
        // when its key is read, even with a JSON null, so a key present as null is treated
        // differently from a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    element = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    snapshotFile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    screenshotFile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, which happens only when all three keys
        // appeared. Example: reading only element gives 0xfffffffe, which takes the reflective
        // path with bits 1 and 2 still set.
        return if (mask0 == 0xfffffff8.toInt()) {
            Result.Mapping(
                    element = element,
                    snapshotFile = snapshotFile,
                    screenshotFile = screenshotFile
            )
        } else {
            // The constructor's parameters are the three strings, the Int mask and the marker, and
            // the marker is passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Result.Mapping> = this.constructorRef ?:
            Result.Mapping::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                    element,
                    snapshotFile,
                    screenshotFile,
                    mask0,
                    null
            )
        }
    }

    /**
     * All three keys are written every time, in options order, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value_: Result.Mapping?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("element")
        nullableStringAdapter.toJson(writer, value_.element)
        writer.name("snapshot_file")
        nullableStringAdapter.toJson(writer, value_.snapshotFile)
        writer.name("screenshot_file")
        nullableStringAdapter.toJson(writer, value_.screenshotFile)
        writer.endObject()
    }
}
