/*
 * Models a report as an immutable data class that Moshi reads and writes. Each @Json annotation
 * ties a constructor property to its snake_case key, and results maps each SeverityType to an Int
 * count.
 */
package ai.abra.api.model.resources

import ai.abra.api.model.Links
import ai.abra.api.model.enums.Kind
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.interfaces.HasLinks
import ai.abra.api.model.interfaces.HasName
import ai.abra.api.model.interfaces.HasResults
import ai.abra.api.model.interfaces.Resource
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportResource(
        @Json(name = "created_at")
        override val createdAt: String,
        @Json(name = "updated_at")
        override val updatedAt: String,
        @Json(name = "id")
        override val id: String,
        @Json(name = "name")
        override val name: String,
        @Json(name = "results")
        override val results: Map<SeverityType, Int>,
        @Json(name = "links")
        override val links: Links,
        @Json(name = "app")
        val app: AppResource,
        @Json(name = "state")
        val state: ReportState,
) : Resource, HasName, HasLinks, HasResults {
    /**
     * kind lives in the companion object, not in the constructor, so it is shared by every report
     * and never read from or written to JSON.
     */
    companion object {
        val kind = Kind.REPORT
    }
}
