/*
 * Holds a vendor record read from snake_case JSON: the shared resource fields, a name, a
 * description, a platform and the vendor's rules.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.enums.Kind
import ai.abra.api.model.enums.Platform
import ai.abra.api.model.interfaces.HasDescription
import ai.abra.api.model.interfaces.HasName
import ai.abra.api.model.interfaces.Resource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VendorResource(
    @Json(name = "created_at") override val createdAt: String,
    @Json(name = "updated_at") override val updatedAt: String,
    @Json(name = "id") override val id: String,
    @Json(name = "name") override val name: String,
    @Json(name = "description") override val description: String,
    @Json(name = "platform") val platform: Platform,
    @Json(name = "rules") val rules: List<RuleResource>,
) : Resource, HasDescription, HasName {
    companion object {
        /**
         * Because kind sits on the companion object, callers read it as VendorResource.kind
         * without needing an instance.
         */
        val kind: Kind = Kind.VENDOR
    }
}
