/*
 * Converts an OrganisationResource to and from a JSON object whose keys are snake_case, using
 * three value adapters obtained from the Moshi instance given at construction. fromJson reads each
 * recognised key into a nullable local and skips any other key. It then builds the resource, and
 * fails if any of the eight properties was absent or an explicit JSON null. toJson writes all
 * eight keys in one fixed order, so its output always carries every property.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrganisationResourceJsonAdapter(moshi: Moshi) : JsonAdapter<OrganisationResource>() {
  /**
   * The position of each name here is the index selectName returns, and the when branches 0 to 7
   * in fromJson rely on this order; for example, "id" yields 2. Reordering this list without
   * renumbering the branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at", "updated_at",
      "id", "name", "icon", "links", "has_active_subscription", "is_admin")

  /**
   * This single String adapter serves all five string properties: created_at, updated_at, id, name
   * and icon.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdAt")

  private val linksAdapter: JsonAdapter<Links> = moshi.adapter(Links::class.java, emptySet(),
      "links")

  /**
   * Asking for the primitive boolean type still gives an adapter whose fromJson may return null,
   * so the callers check for null themselves.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasActiveSubscription")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OrganisationResource").append(')') }

  override fun fromJson(reader: JsonReader): OrganisationResource {
    var createdAt: String? = null
    var updatedAt: String? = null
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var links: Links? = null
    var hasActiveSubscription: Boolean? = null
    var isAdmin: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice simply overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A key present with a JSON null value fails here, at once; a key that never appears is
        // caught only after the loop.
        0 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        1 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updated_at", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        4 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        5 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links",
            reader)
        6 -> hasActiveSubscription = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("hasActiveSubscription", "has_active_subscription", reader)
        7 -> isAdmin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAdmin",
            "is_admin", reader)
        else -> {  }
      }
    }
    reader.endObject()
    // Any local still null at this point means its key never appeared, and the resulting error
    // names both the Kotlin property and the JSON key.
    return OrganisationResource(
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader),
        hasActiveSubscription = hasActiveSubscription ?: throw Util.missingProperty("hasActiveSubscription", "has_active_subscription", reader),
        isAdmin = isAdmin ?: throw Util.missingProperty("isAdmin", "is_admin", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrganisationResource?) {
    // Null is rejected rather than written as JSON null; the message points callers to nullSafe()
    // for nullable values.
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
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("has_active_subscription")
    booleanAdapter.toJson(writer, value_.hasActiveSubscription)
    writer.name("is_admin")
    booleanAdapter.toJson(writer, value_.isAdmin)
    writer.endObject()
  }
}
