/*
 * Robolectric tests of report, screen and result calls against the Portal that PortalTest starts,
 * plus the in-memory bookkeeping of Results. Before each test, addTeamAndApp creates an
 * organisation and makes it the current identifier. It also creates a team and adds an app on the
 * Portal side. The helper functions build a report and a screen on top of these. Screenshots are
 * small one-colour bitmaps, and png holds the four bytes that every stored screenshot is expected
 * to start with.
 */
package ai.abra.api

import ai.abra.api.model.enums.Platform
import ai.abra.api.model.enums.Priority
import ai.abra.api.model.enums.ReportState
import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import ai.abra.api.model.responses.ErrorResponse
import ai.abra.api.model.result.Result.Mapping
import ai.abra.api.model.result.Results
import android.graphics.Bitmap
import android.graphics.Color
import com.github.kittinunf.result.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportJobsTest : PortalTest() {
    /**
     * Each stored file is compared through copyOf(4), so only the start of the file is checked.
     */
    private val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
    private lateinit var teamId: String
    private lateinit var appId: String

    @Before
    fun addTeamAndApp() = runBlocking {
        val organisation = AbraAPI.organisation.create("Analytical Engines").get()
        AbraAPI.organisationIdentifier = organisation.id
        teamId = AbraAPI.team.create(organisation.id, "Mobile").get().id
        appId = portal.addApp(teamId, "Notes", "com.example.notes", Platform.ANDROID)
    }

    /**
     * A 4x4 ARGB_8888 bitmap filled with one colour. Two bitmaps of the same colour count as equal
     * under sameAs, which is what lets Results store a file only once.
     */
    private fun bitmap(color: Int) = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Creates an automatic, high-priority report for the shared team and app, passing null as the
     * last argument.
     */
    private suspend fun createReport(name: String = "Release 1.0") =
        AbraAPI.report.create(teamId, appId, name, Source.AUTOMATIC, Priority.HIGH, "Pixel 8", "15", null).get()

    /**
     * Builds a screen with the name "Home", the path "/home" and the class name "HomeActivity".
     */
    private suspend fun createScreen(reportId: String) = AbraAPI.screen.create(reportId, "Home", "/home", "HomeActivity").get()

    @Test
    fun createListUpdateAndDeleteReports() = runBlocking {
        val report = createReport()
        // A second team holds a second report on the same app, so the team filter can be checked.
        val otherTeam = AbraAPI.team.create(AbraAPI.organisationIdentifier!!, "Web").get()
        // A manual report with no priority and the trailing optional values all null.
        AbraAPI.report.create(otherTeam.id, appId, "Release 2.0", Source.MANUAL, null, null, null, null).get()

        assertEquals(appId, report.app.id)
        assertEquals(ReportState.OPEN, report.state)
        // Filtering by app and team leaves only the first report. With team null, both reports on
        // the app come back, the same as with no filter.
        assertEquals(listOf(report.id), AbraAPI.report.getReports(appId, teamId).get().map { it.id })
        assertEquals(2, AbraAPI.report.getReports(appId, null).get().size)
        assertEquals(2, AbraAPI.report.getReports().get().size)

        // Passing name and state together renames and closes the report in one call.
        val updated = AbraAPI.report.update(report.id, name = "Release 1.0.1", state = ReportState.CLOSED).get()
        assertEquals("Release 1.0.1" to ReportState.CLOSED, updated.name to updated.state)

        assertEquals("Report deleted.", AbraAPI.report.deleteReport(report.id).get().message)
        // After the deletion, only the other team's report remains.
        assertEquals(listOf("Release 2.0"), AbraAPI.report.getReports().get().map { it.name })
    }

    @Test
    fun updateWithOnlyANameKeepsTheState() = runBlocking {
        val report = createReport()
        // Closes the report first, so the name-only update that follows can show the state is
        // kept.
        AbraAPI.report.update(report.id, state = ReportState.CLOSED).get()

        val updated = AbraAPI.report.update(report.id, name = "Release 1.0.1").get()

        assertEquals("Release 1.0.1" to ReportState.CLOSED, updated.name to updated.state)
    }

    @Test
    fun createListGetUpdateAndDeleteScreens() = runBlocking {
        val report = createReport()
        val screen = createScreen(report.id)

        assertEquals(Triple("Home", "/home", "HomeActivity"), Triple(screen.name, screen.path, screen.className))
        assertEquals(listOf(screen), AbraAPI.screen.list(report.id).get())
        assertEquals(screen, AbraAPI.screen.get(screen.id).get())
        // className is not passed, so the update must leave it unchanged.
        val updated = AbraAPI.screen.update(screen.id, name = "Start", path = "/start").get()
        assertEquals("Start" to "/start", updated.name to updated.path)
        assertEquals("HomeActivity", updated.className)

        assertEquals("Screen deleted.", AbraAPI.screen.delete(screen.id).get().message)
        assertEquals(emptyList<Any>(), AbraAPI.screen.list(report.id).get())
    }

    @Test
    fun unknownIdGets404() = runBlocking {
        // An unknown id comes back as a failure whose cause is the parsed ErrorResponse.
        val error = (AbraAPI.screen.get("no-such-screen") as Result.Failure).error

        assertEquals("Not found.", error.message)
        assertEquals("No screen has the id 'no-such-screen'.", (error.cause as ErrorResponse).description)
    }

    @Test
    fun createListGetAndDeleteResultsWithScreenshots() = runBlocking {
        val report = createReport()
        val screen = createScreen(report.id)

        // One element and two bitmaps: each bitmap is uploaded and stored as a screenshot of the
        // result.
        val result = AbraAPI.result.create(screen.id, Rule.IMAGE_LABEL, SeverityType.ERROR, "The logo has no label.",
            Source.AUTOMATIC, null, listOf("<ImageView/>"), listOf(bitmap(Color.RED), bitmap(Color.BLUE))).get()

        assertEquals(Rule.IMAGE_LABEL.id, result.rule.id)
        assertEquals(2, result.screenshots.size)
        // Each screenshot id is a key in portal.files, and only its first four bytes are compared
        // with png.
        result.screenshots.forEach { assertArrayEquals(png, portal.files.getValue(it).copyOf(4)) }
        assertEquals(listOf(result), AbraAPI.result.list(screen.id).get())
        assertEquals(result, AbraAPI.result.get(result.id).get())
        // After this result, the report's results count holds exactly one error.
        assertEquals(mapOf(SeverityType.ERROR to 1), AbraAPI.report.getReports().get().single().results)

        assertEquals("Result deleted.", AbraAPI.result.delete(result.id).get().message)
        assertEquals(emptyList<Any>(), AbraAPI.result.list(screen.id).get())
    }

    @Test
    fun createResultsInBulk() = runBlocking {
        val report = createReport()
        val screen = createScreen(report.id)
        // Results gathers results and their files in memory for one bulk upload.
        val results = Results()
        // The lists passed are, in order, the elements, the snapshots and the screenshots.
        results.add(Rule.TEXT_CONTRAST, SeverityType.WARNING, "The caption is too light.", Source.AUTOMATIC, null,
            listOf("caption"), listOf("<TextView/>"), listOf(bitmap(Color.RED)))
        results.add(Rule.TEXT_SIZE, SeverityType.ERROR, "The title is too small.", Source.AUTOMATIC, "title",
            listOf("title", "subtitle"), listOf("<TextView/>"), listOf(bitmap(Color.RED), bitmap(Color.BLUE)))

        // One call uploads both results with their files, and the answer is a count message.
        assertEquals("2 results created.", AbraAPI.result.create(screen.id, results).get().message)

        val stored = AbraAPI.result.list(screen.id).get()
        assertEquals(listOf(Rule.TEXT_CONTRAST.id, Rule.TEXT_SIZE.id), stored.map { it.rule.id })
        assertEquals(listOf(1, 2), stored.map { it.screenshots.size })
        // Both results used a red bitmap, which was stored once, so the first screenshot of each
        // result is the same file.
        assertEquals(stored[0].screenshots[0], stored[1].screenshots[0])
        stored[1].screenshots.forEach { assertArrayEquals(png, portal.files.getValue(it).copyOf(4)) }
        // The counts are keyed by severity: one warning and one error.
        assertEquals(mapOf(SeverityType.WARNING to 1, SeverityType.ERROR to 1), AbraAPI.report.getReports().get().single().results)
    }

    @Test
    fun resultsAddStoresEachFileOnceAndMapsElementsToFiles() {
        val results = Results()
        results.add(Rule.TEXT_CONTRAST, SeverityType.WARNING, "The caption is too light.", Source.AUTOMATIC, null,
            listOf("caption"), listOf("<TextView/>"), listOf(bitmap(Color.RED)))
        // Three elements but only two snapshots and two bitmaps, so the third mapping gets no
        // files.
        results.add(Rule.TEXT_SIZE, SeverityType.ERROR, "The title is too small.", Source.AUTOMATIC, null,
            listOf("title", "subtitle", "icon"), listOf("<Button/>", "<TextView/>"), listOf(bitmap(Color.RED), bitmap(Color.BLUE)))

        // Snapshots are named in order of first appearance. The first add's <TextView/> becomes
        // snapshot0, the new <Button/> becomes snapshot1, and the repeated <TextView/> reuses
        // snapshot0.
        assertEquals(mapOf("snapshot0.json" to "<TextView/>", "snapshot1.json" to "<Button/>"), results.snapshots)
        // The red bitmap is reused as screenshot0, and only the blue one adds screenshot1.
        assertEquals(listOf("screenshot0.png", "screenshot1.png"), results.screenshots.keys.toList())
        assertTrue(results.screenshots.getValue("screenshot1.png").sameAs(bitmap(Color.BLUE)))
        assertEquals(listOf(Mapping("caption", "snapshot0.json", "screenshot0.png")), results.results[0].metadata.mappings)
        // The mappings pair each element with the file names at its index. Index 2 has only
        // "icon", so both of its file names are null, the same as the Result constructor gives
        // when a list is shorter.
        assertEquals(
            listOf(
                Mapping("title", "snapshot1.json", "screenshot0.png"),
                Mapping("subtitle", "snapshot0.json", "screenshot1.png"),
                Mapping("icon", null, null)
            ),
            results.results[1].metadata.mappings
        )
    }
}
