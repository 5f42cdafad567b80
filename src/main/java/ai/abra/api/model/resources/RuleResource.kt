/*
 * Holds one rule as exchanged in JSON, with each snake_case key bound to a property through
 * `@Json`. Moshi generates its adapter, which requires every field except `description`. The
 * companion gives every rule the same fixed `Kind`.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.enums.Kind
import ai.abra.api.model.interfaces.HasDescription
import ai.abra.api.model.interfaces.HasName
import ai.abra.api.model.interfaces.Resource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RuleResource(
    @Json(name = "created_at") public override val createdAt: String,
    @Json(name = "updated_at") public override val updatedAt: String,
    @Json(name = "id") public override val id: String,
    @Json(name = "name") public override val name: String,
    @Json(name = "description") public override val description: String?,
    @Json(name = "status") public val status: String
) : Resource, HasDescription, HasName {
    public companion object {
        public val kind: Kind = Kind.RULE
    }
}
