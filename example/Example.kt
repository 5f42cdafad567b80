/*
 * Example caller of the library: starts the Portal stand-in, then calls each job once and prints its answer.
 */
package ai.abra.example

import ai.abra.api.AbraAPI
import ai.abra.api.model.enums.Platform
import ai.abra.api.model.enums.Priority
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import ai.abra.api.model.enums.Vendor
import ai.abra.api.model.result.Results
import ai.abra.portal.Portal
import kotlinx.coroutines.runBlocking

/**
 * runBlocking keeps main waiting until every call in the block has finished, and use closes the
 * portal when the block ends, even if a call throws.
 */
fun main() = runBlocking {
    Portal().use { portal ->
        AbraAPI.host = portal.url
        // The host and the token are both set here, before any AbraAPI call below; the token comes
        // from an account added on this portal.
        AbraAPI.token = portal.addAccount("Ada Lovelace", "ada@example.com")
        println("user.get: ${AbraAPI.user.get()}")
        println("vendor.list: ${AbraAPI.vendor.list().get().map { it.name to it.rules.size }}")
        println("Vendor.GOOGLE.rules: ${Vendor.GOOGLE.rules()}")
        println("auth.forgotPassword: ${AbraAPI.auth.forgotPassword("ada@example.com")}")

        // Each get() unwraps a call's result, and the ids it returns feed the next steps, so the
        // order organisation, team, app, report, screen, result must hold.
        val organisation = AbraAPI.organisation.create("Analytical Engines").get()
        println("organisation.create: $organisation")
        // The organisation id is stored on AbraAPI as soon as the organisation exists, before any
        // team call.
        AbraAPI.organisationIdentifier = organisation.id
        val team = AbraAPI.team.create(organisation.id, "Mobile").get()
        println("team.create: $team")
        println("team.list: ${AbraAPI.team.list(organisation.id)}")
        // The app is added directly on the portal rather than through AbraAPI, and its id links
        // the report below to this team.
        val appId = portal.addApp(team.id, "Notes", "com.example.notes", Platform.ANDROID)
        println("team.getApps: ${AbraAPI.team.getApps(team.id)}")

        val report = AbraAPI.report.create(team.id, appId, "Release 1.0", Source.AUTOMATIC, Priority.HIGH, "Pixel 8", "15", null).get()
        println("report.create: $report")
        val screen = AbraAPI.screen.create(report.id, "Home", "/home", "HomeActivity").get()
        println("screen.create: $screen")
        println("screen.update: ${AbraAPI.screen.update(screen.id, name = "Start")}")
        println("screen.list: ${AbraAPI.screen.list(report.id)}")
        println("screen.get: ${AbraAPI.screen.get(screen.id)}")
        // This single result is fetched and then deleted later by its id.
        val result = AbraAPI.result.create(screen.id, Rule.IMAGE_LABEL, SeverityType.ERROR, "The logo has no label.",
            Source.AUTOMATIC, null, listOf("<ImageView id=\"logo\"/>"), null).get()
        println("result.create: $result")
        // Results gathers several entries, so the create call below sends both in one request.
        val results = Results()
        results.add(Rule.TEXT_CONTRAST, SeverityType.WARNING, "The caption is too light.", Source.AUTOMATIC, null,
            listOf("caption"), listOf("<TextView id=\"caption\"/>"), emptyList())
        results.add(Rule.TEXT_SIZE, SeverityType.WARNING, "The caption is too small.", Source.AUTOMATIC, null,
            listOf("caption"), listOf("<TextView id=\"caption\"/>"), emptyList())
        println("result.create (bulk): ${AbraAPI.result.create(screen.id, results)}")
        println("result.list: ${AbraAPI.result.list(screen.id)}")
        println("result.get: ${AbraAPI.result.get(result.id)}")
        // Teardown removes children first: the result, then the screen, then the report.
        println("result.delete: ${AbraAPI.result.delete(result.id)}")
        println("report.update: ${AbraAPI.report.update(report.id, name = "Release 1.0.1", state = ReportState.CLOSED)}")
        // Passing the app and team ids narrows the list, while the next call, with no arguments,
        // lists reports without that filter.
        println("report.getReports(app, team): ${AbraAPI.report.getReports(appId, team.id)}")
        println("report.getReports(): ${AbraAPI.report.getReports()}")
        println("screen.delete: ${AbraAPI.screen.delete(screen.id)}")
        println("report.deleteReport: ${AbraAPI.report.deleteReport(report.id)}")

        // The result is kept without unwrapping, and its second component holds the error when the
        // empty name is refused.
        val refused = AbraAPI.team.create(organisation.id, "")
        println("team.create with an empty name is refused: ${refused.component2()?.message}")
    }
}
