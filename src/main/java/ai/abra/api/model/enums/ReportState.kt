/*
 * Open and closed states of a report. UpdateReportRequest sends one to close a report.
 */
package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * State of a report.
 */
enum class ReportState(override val id: String, override val title: String) : Entity<String> {
    @Json(name = "open") OPEN("open", "Open"),
    @Json(name = "closed") CLOSED("closed", "Closed");
}
