/*
 * Lists the kinds of resource. Each constant's @Json name and id are the same lowercase string, so
 * Moshi's JSON value and id comparisons in code agree. The title is the display label. Each
 * resource class exposes its kind in a companion object.
 */
package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Kind of a resource.
 */
enum class Kind(override val id: String, override val title: String) : Entity<String> {
    @Json(name = "app") APP("app", "App"),
    @Json(name = "organisation") ORGANISATION("organisation", "Organisation"),
    @Json(name = "report") REPORT("report", "Report"),
    @Json(name = "result") RESULT("result", "Result"),
    @Json(name = "rule") RULE("rule", "Rule"),
    @Json(name = "screen") SCREEN("screen", "Screen"),
    @Json(name = "tag") TAG("tag", "Tag"),
    @Json(name = "team") TEAM("team", "Team"),
    @Json(name = "user") USER("user", "User"),
    @Json(name = "vendor") VENDOR("vendor", "Vendor");
}
