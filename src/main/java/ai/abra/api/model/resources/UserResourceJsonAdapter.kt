/*
 * Converts UserResource to and from a JSON object with snake_case keys, using Moshi's streaming
 * reader and writer. fromJson matches each key to an index in the options table, reads the value
 * with one of three delegate adapters, and builds the object only after the whole JSON object has
 * been read. toJson writes the same eight keys in the same fixed order. Every field except
 * email_verified_at must be present and non-null, or reading throws.
 */
package ai.abra.api.model.resources

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("Unused")
class UserResourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserResource>() {
    /**
     * Each key's position here is the index that selectName returns, so this order must match the
     * branches in fromJson; for example, "administrator" is index 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "created_at",
            "updated_at",
            "id",
            "name",
            "email",
            "administrator",
            "token",
            "email_verified_at",
        )
    /**
     * One instance serves all seven required string fields, since they share a type and need no
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "createdAt")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "administrator",
        )
    /**
     * A separate nullable adapter lets email_verified_at hold a JSON null, where the other string
     * fields reject it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "emailVerifiedAt",
        )

    /**
     * The capacity 34 is exactly the length of "GeneratedJsonAdapter(UserResource)": 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("UserResource").append(')')
    }

    /**
     * Each local stays null until its key is seen, which lets the constructor step tell an absent
     * key from a present one; if a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): UserResource {
        var createdAt: String? = null
        var updatedAt: String? = null
        var id: String? = null
        var name: String? = null
        var email: String? = null
        var administrator: Boolean? = null
        var token: String? = null
        var emailVerifiedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, so unknown keys are consumed and
            // ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails here at once, and the error names
                // both the Kotlin property and the JSON key.
                0 -> createdAt =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt",
                        "created_at",
                        reader,
                    )

                1 -> updatedAt =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updatedAt",
                        "updated_at",
                        reader,
                    )

                2 -> id =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )

                3 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )

                4 -> email =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "email",
                        "email",
                        reader,
                    )

                5 -> administrator =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "administrator",
                        "administrator",
                        reader,
                    )

                6 -> token =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "token",
                        "token",
                        reader,
                    )

                // Both an explicit null and a missing key leave emailVerifiedAt null, so the two
                // cases cannot be told apart afterwards.
                7 -> emailVerifiedAt = nullableStringAdapter.fromJson(reader)
            }
        }
        // Required-field checks run only after the object is closed, so the first absent key
        // reported is checked in constructor order, starting with created_at, not in input order.
        reader.endObject()
        // Only absence fails for administrator: a JSON false is a present value and passes.
        return UserResource(
            createdAt =
                createdAt ?: throw Util.missingProperty(
                    "createdAt",
                    "created_at",
                    reader,
                ),
            updatedAt =
                updatedAt ?: throw Util.missingProperty(
                    "updatedAt",
                    "updated_at",
                    reader,
                ),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name =
                name ?: throw Util.missingProperty("name", "name", reader),
            email =
                email ?: throw Util.missingProperty("email", "email", reader),
            administrator =
                administrator ?: throw Util.missingProperty(
                    "administrator",
                    "administrator",
                    reader,
                ),
            token =
                token ?: throw Util.missingProperty("token", "token", reader),
            emailVerifiedAt = emailVerifiedAt,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserResource?,
    ) {
        // This adapter rejects a null top-level value; wrapping it with nullSafe() lets it write
        // JSON null instead.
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
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("administrator")
        booleanAdapter.toJson(writer, value_.administrator)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        // Whether a null emailVerifiedAt appears in the output depends on the writer's
        // serializeNulls setting.
        writer.name("email_verified_at")
        nullableStringAdapter.toJson(writer, value_.emailVerifiedAt)
        writer.endObject()
    }
}
