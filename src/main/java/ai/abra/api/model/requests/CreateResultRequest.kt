/*
 * Data class for one result to create: rule, severity type, description and source are required,
 * hash and snapshot may be null, and each maps to a JSON key of the same name.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import ai.abra.api.model.interfaces.Request
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateResultRequest(
    @Json(name = "rule")
    val rule: Rule,
    @Json(name = "type")
    val type: SeverityType,
    @Json(name = "description")
    val description: String,
    @Json(name = "source")
    val source: Source,
    @Json(name = "hash")
    val hash: String?,
    @Json(name = "snapshot")
    val snapshot: String?
) : Request
