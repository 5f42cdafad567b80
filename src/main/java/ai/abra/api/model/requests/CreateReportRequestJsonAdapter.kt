/*
 * Converts CreateReportRequest to and from a JSON object with snake_case keys, handing each field
 * to a Moshi adapter obtained once in the constructor. Reading collects fields into local nullable
 * variables, so keys may come in any order, and builds the request only after the object ends.
 * Because of this, absence and an explicit null are checked separately: team_id, name and source
 * fail on either, while the other four fields stay null. Writing emits all seven keys in a fixed
 * order, including null values.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.enums.Priority
import ai.abra.api.model.enums.Source
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateReportRequest>() {
    /**
     * The order of these keys fixes the index selectName returns, from 0 for team_id to 6 for
     * snapshot, so reordering them breaks the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "team_id", "name", "priority", "source", "test_device", "os_version", "snapshot"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "teamId")

    /**
     * This adapter is kept apart from sourceAdapter because priority may be null, while a null
     * source is rejected in fromJson.
     */
    private val nullablePriorityAdapter: JsonAdapter<Priority?> =
        moshi.adapter(Priority::class.java, emptySet(), "priority")

    private val sourceAdapter: JsonAdapter<Source> =
        moshi.adapter(Source::class.java, emptySet(), "source")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "testDevice")

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("CreateReportRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): CreateReportRequest {
        var teamId: String? = null
        var name: String? = null
        var priority: Priority? = null
        var source: Source? = null
        var testDevice: String? = null
        var osVersion: String? = null
        var snapshot: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options gives -1, for example an extra created_at key, and that key
            // is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> teamId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "teamId",
                    "team_id",
                    reader
                )
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader
                )
                // There is no null check here, so an explicit JSON null leaves priority null, the
                // same as an absent key.
                2 -> priority = nullablePriorityAdapter.fromJson(reader)
                3 -> source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "source", "source", reader
                )
                4 -> testDevice = nullableStringAdapter.fromJson(reader)
                5 -> osVersion = nullableStringAdapter.fromJson(reader)
                6 -> snapshot = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field still null here was never seen in the object, so missingProperty
        // reports it. A key that appears twice keeps its last value.
        return CreateReportRequest(
            teamId = teamId ?: throw Util.missingProperty("teamId", "team_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            priority = priority,
            source = source ?: throw Util.missingProperty("source", "source", reader),
            testDevice = testDevice,
            osVersion = osVersion,
            snapshot = snapshot
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateReportRequest?) {
        // A null request is rejected rather than written as JSON null, and the message points to
        // nullSafe for that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("team_id")
        stringAdapter.toJson(writer, value_.teamId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("priority")
        nullablePriorityAdapter.toJson(writer, value_.priority)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("test_device")
        nullableStringAdapter.toJson(writer, value_.testDevice)
        writer.name("os_version")
        nullableStringAdapter.toJson(writer, value_.osVersion)
        writer.name("snapshot")
        nullableStringAdapter.toJson(writer, value_.snapshot)
        writer.endObject()
    }
}
