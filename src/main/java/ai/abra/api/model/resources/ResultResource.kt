/*
 * Describes one result as a data class whose JSON keys are bound through @Json names, and
 * generateAdapter tells Moshi to use a dedicated adapter class for it. Its overriding properties
 * satisfy the Resource, HasDescription and HasLinks interfaces. Description is the only nullable
 * field.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import ai.abra.api.model.enums.Kind
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import ai.abra.api.model.interfaces.HasDescription
import ai.abra.api.model.interfaces.HasLinks
import ai.abra.api.model.interfaces.Resource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultResource(
  @Json(name = "created_at")
  override val createdAt: String,
  @Json(name = "updated_at")
  override val updatedAt: String,
  @Json(name = "id")
  override val id: String,
  @Json(name = "description")
  override val description: String?,
  @Json(name = "links")
  override val links: Links,
  @Json(name = "rule")
  val rule: RuleResource,
  @Json(name = "type")
  val type: SeverityType,
  @Json(name = "source")
  val source: Source,
  @Json(name = "screenshots")
  val screenshots: List<String>,
) : Resource, HasDescription, HasLinks {
  companion object {
    /**
     * Because kind sits in the companion, it belongs to the type rather than to each instance and
     * is not part of the JSON mapping.
     */
    val kind = Kind.RESULT
  }
}
