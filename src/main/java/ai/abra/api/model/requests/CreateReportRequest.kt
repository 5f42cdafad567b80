/*
 * Carries the fields for creating a report. teamId, name and source are required, while priority,
 * testDevice, osVersion and snapshot may be null. Moshi maps each field to its snake_case JSON
 * key.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.enums.Priority
import ai.abra.api.model.enums.Source
import ai.abra.api.model.interfaces.Request
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateReportRequest(
    @Json(name = "team_id") val teamId: String,
    @Json(name = "name") val name: String,
    @Json(name = "priority") val priority: Priority?,
    @Json(name = "source") val source: Source,
    @Json(name = "test_device") val testDevice: String?,
    @Json(name = "os_version") val osVersion: String?,
    @Json(name = "snapshot") val snapshot: String?
) : Request
