/*
 * Converts CreateOrganisationRequest to and from a JSON object with one field, name. The string
 * value itself is handled by the String adapter obtained from Moshi.
 */
package ai.abra.api.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateOrganisationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateOrganisationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String {
    val builder = StringBuilder(47)
    builder.append("GeneratedJsonAdapter(").append("CreateOrganisationRequest").append(')')
    return builder.toString()
  }

  override fun fromJson(reader: JsonReader): CreateOrganisationRequest {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for name and -1 for any other key, which is skipped. A repeated name
      // keeps its last value, and an explicit null throws.
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the name key never appeared, name is still null here, so a missing-property error is
    // thrown instead of building the object.
    return CreateOrganisationRequest(
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateOrganisationRequest?) {
    // Null requests are rejected; writing null requires wrapping this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
