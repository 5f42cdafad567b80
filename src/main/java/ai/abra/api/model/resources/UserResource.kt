/*
 * The user as the Portal returns it, including the API token and the administrator flag. It has no
 * links, and only emailVerifiedAt may be null. The tests check that token equals the one the
 * account was set up with.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.enums.Kind
import ai.abra.api.model.interfaces.HasName
import ai.abra.api.model.interfaces.Resource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResource(
    @Json(name = "created_at")
    override val createdAt: String,
    @Json(name = "updated_at")
    override val updatedAt: String,
    @Json(name = "id")
    override val id: String,
    @Json(name = "name")
    override val name: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "administrator")
    val administrator: Boolean,
    @Json(name = "token")
    val token: String,
    @Json(name = "email_verified_at")
    val emailVerifiedAt: String?
) : Resource, HasName {
    companion object {
        val kind = Kind.USER
    }
}
