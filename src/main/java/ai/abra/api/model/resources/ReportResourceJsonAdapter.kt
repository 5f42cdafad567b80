/*
 * Converts ReportResource to and from a JSON object with eight snake_case keys, handing each value
 * to a delegate adapter taken from the Moshi instance at construction. fromJson collects each key
 * into a nullable local, fails at once on an explicit JSON null, and skips unknown keys. Only
 * after the object closes does it require all eight values and build the resource. toJson writes
 * the same eight keys in a fixed order and rejects a null value.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.enums.SeverityType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReportResourceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReportResource>() {
  /**
   * Index positions 0–7 here match the when branches in fromJson, so reordering these names
   * without the branches would send values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at", "updated_at", "id",
      "name", "results", "links", "app", "state")

  /**
   * This single String adapter serves created_at, updated_at, id and name alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdAt")

  /**
   * The Int type argument is requested in its boxed form because a parameterized Map type needs
   * java.lang.Integer, not primitive int.
   */
  private val mapOfSeverityTypeNullableIntAdapter: JsonAdapter<Map<SeverityType, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, SeverityType::class.java,
      Int::class.javaObjectType), emptySet(), "results")

  private val linksAdapter: JsonAdapter<Links> = moshi.adapter(Links::class.java, emptySet(), "links")

  private val appResourceAdapter: JsonAdapter<AppResource> = moshi.adapter(AppResource::class.java,
      emptySet(), "app")

  private val reportStateAdapter: JsonAdapter<ReportState> = moshi.adapter(ReportState::class.java,
      emptySet(), "state")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ReportResource").append(')') }

  override fun fromJson(reader: JsonReader): ReportResource {
    var createdAt: String? = null
    var updatedAt: String? = null
    var id: String? = null
    var name: String? = null
    var results: Map<SeverityType, Int>? = null
    var links: Links? = null
    var app: AppResource? = null
    var state: ReportState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 when the name is not
      // listed.
      when (reader.selectName(options)) {
        // A key that is present with a null value fails here; for example, "created_at": null
        // throws unexpectedNull rather than reaching the missing-property check.
        0 -> createdAt =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)

        1 -> updatedAt =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updated_at", reader)

        2 -> id =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        3 -> name =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

        4 -> results =
            mapOfSeverityTypeNullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
            "results", reader)

        5 -> links =
            linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)

        6 -> app =
            appResourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app", reader)

        7 -> state =
            reportStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the value discards the whole entry, nested objects
          // included, so extra keys from the server do not break parsing.
          reader.skipValue()
        }
      }
    }
    // Required-field checks run only after the object closes, and a key that appears twice keeps
    // its last value.
    reader.endObject()
    return ReportResource(
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        results = results ?: throw Util.missingProperty("results", "results", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader),
        app = app ?: throw Util.missingProperty("app", "app", reader),
        state = state ?: throw Util.missingProperty("state", "state", reader)
    )
  }

  /**
   * A null value is never written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ReportResource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, in the same order as options.
    writer.beginObject()
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("results")
    mapOfSeverityTypeNullableIntAdapter.toJson(writer, value_.results)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("app")
    appResourceAdapter.toJson(writer, value_.app)
    writer.name("state")
    reportStateAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}
