/*
 * Body of a report update. Both fields default to null, and Moshi omits null fields by default, so
 * one call can change only the name or only the state.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.interfaces.Request
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateReportRequest(
    @Json(name = "name") val name: String? = null,
    @Json(name = "state") val state: ReportState? = null
) : Request
