/*
 * An app as the Portal returns it, decoded by the Moshi adapter generated for the snake_case JSON
 * keys. Every field is non-null, so a response that lacks icon, identifier or platform fails to
 * decode instead of giving null. The companion's kind marks the class as Kind.APP.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import ai.abra.api.model.enums.Kind
import ai.abra.api.model.enums.Platform
import ai.abra.api.model.interfaces.HasIcon
import ai.abra.api.model.interfaces.HasLinks
import ai.abra.api.model.interfaces.HasName
import ai.abra.api.model.interfaces.Resource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppResource(
    @Json(name = "created_at")
    override val createdAt: String,
    @Json(name = "updated_at")
    override val updatedAt: String,
    @Json(name = "id")
    override val id: String,
    @Json(name = "name")
    override val name: String,
    @Json(name = "icon")
    override val icon: String,
    @Json(name = "links")
    override val links: Links,
    @Json(name = "identifier")
    val identifier: String,
    @Json(name = "platform")
    val platform: Platform
) : Resource, HasName, HasIcon, HasLinks {
    companion object {
        val kind = Kind.APP
    }
}
