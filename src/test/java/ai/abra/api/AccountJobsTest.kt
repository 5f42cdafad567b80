/*
 * Robolectric tests of account-level calls against the Portal that PortalTest starts before each
 * test. They cover the user setup, the rules for host and token, vendors, organisations, teams and
 * apps, password reset, and how refused or non-JSON answers become exceptions. Each test begins
 * with a fresh Portal, AbraAPI signed in with that account's token, and no organisation
 * identifier.
 */
package ai.abra.api

import ai.abra.api.model.enums.Platform
import ai.abra.api.model.enums.Vendor
import ai.abra.api.model.responses.ErrorResponse
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.requests.DefaultBody
import com.github.kittinunf.result.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : PortalTest() {

    /**
     * This casts to Result.Failure, so it throws ClassCastException when the call succeeded. Use
     * it only where a refusal is expected.
     */
    private fun Result<*, Exception>.refusal() = (this as Result.Failure).error

    @Test
    fun configureThenGetTheCurrentUser() = runBlocking {
        // Takes a freshly created organisation's id as AbraAPI.organisationIdentifier before the
        // user is fetched.
        AbraAPI.organisationIdentifier = AbraAPI.organisation.create("Analytical Engines").get().id

        val user = AbraAPI.user.get().get()

        assertEquals("Ada Lovelace", user.name)
        assertEquals("ada@example.com", user.email)
        // The returned token must equal the one PortalTest registered and set on AbraAPI.
        assertEquals(token, user.token)
    }

    @Test
    fun hostThatIsNotANetworkUrlThrows() {
        // Setting host validates the value: a non-network scheme and an empty string both throw.
        assertThrows(Exception::class.java) { AbraAPI.host = "ftp://portal.example.com" }
        assertThrows(Exception::class.java) { AbraAPI.host = "" }
    }

    @Test
    fun emptiedTokenGets401() = runBlocking {
        // An empty token is refused with a 401. The message asserted below comes from the Portal's
        // error body.
        AbraAPI.token = ""

        assertEquals("Unauthenticated.", AbraAPI.user.get().refusal().message)
    }

    @Test
    fun organisationIdentifierThePortalDoesNotHoldGets403() = runBlocking {
        // With a valid token, an identifier the Portal does not hold is still refused with a 403.
        AbraAPI.organisationIdentifier = "no-such-organisation"

        assertEquals("This action is unauthorized.", AbraAPI.user.get().refusal().message)
    }

    @Test
    fun listVendorsWithTheirRules() = runBlocking {
        val vendors = AbraAPI.vendor.list().get()

        // The vendor ids must match the Vendor constants in the same order. Each vendor's rules
        // must match rules() of the constant found by upper-casing its id.
        assertEquals(Vendor.values().map { it.id }, vendors.map { it.id })
        vendors.forEach { vendor ->
            assertEquals(Vendor.valueOf(vendor.id.uppercase()).rules().map { it.id }, vendor.rules.map { it.id })
        }
    }

    @Test
    fun createOrganisation() = runBlocking {
        val organisation = AbraAPI.organisation.create("Analytical Engines").get()

        assertEquals("Analytical Engines", organisation.name)
        assertTrue(organisation.isAdmin)
        // The self link ends with the organisation id.
        assertTrue(organisation.links.self.endsWith(organisation.id))
    }

    @Test
    fun askForAPasswordResetMail() = runBlocking {
        // Clearing the token shows that the reset call needs no sign-in.
        AbraAPI.token = null

        val answer = AbraAPI.auth.forgotPassword("ada@example.com").get()

        assertEquals("We have emailed your password reset link.", answer.message)
        // portal.resetMails records each address that a reset mail went to.
        assertEquals(listOf("ada@example.com"), portal.resetMails)
    }

    @Test
    fun plainTextOrEmptyAnswerBecomesTheMessage() = runBlocking {
        // Keeps the real client so the finally block can restore it. Without that, later tests
        // would hit the fake client.
        val portalClient = FuelManager.instance.client
        try {
            // Covers a plain sentence and an empty body; both must come back unchanged as the
            // message.
            listOf("We have emailed your password reset link.", "").forEach { text ->
                FuelManager.instance.client = object : Client {
                    override fun executeRequest(request: Request) =
                        Response(request.url, 200, "OK", body = DefaultBody.from({ text.byteInputStream() }, null))
                }
                assertEquals(text, AbraAPI.auth.forgotPassword("ada@example.com").get().message)
            }
        } finally {
            FuelManager.instance.client = portalClient
        }
    }

    @Test
    fun createAndListTeamsAndTheirApps() = runBlocking {
        val organisation = AbraAPI.organisation.create("Analytical Engines").get()
        val team = AbraAPI.team.create(organisation.id, "Mobile").get()
        // The app is added on the Portal side directly; only the listing goes through AbraAPI.
        val appId = portal.addApp(team.id, "Notes", "com.example.notes", Platform.ANDROID)

        // Teams compare by value, so the listed team must match the created one field by field.
        assertEquals(listOf(team), AbraAPI.team.list(organisation.id).get())
        // single() fails the test unless exactly one app is listed.
        val app = AbraAPI.team.getApps(team.id).get().single()
        assertEquals(appId, app.id)
        assertEquals(Platform.ANDROID, app.platform)
    }

    @Test
    fun refusedCallCarriesThePortalsMessage() = runBlocking {
        val organisation = AbraAPI.organisation.create("Analytical Engines").get()

        // An empty team name is refused, and refusal() returns the mapped exception.
        val error = AbraAPI.team.create(organisation.id, "").refusal()

        assertEquals("The name field is required.", error.message)
        // The ErrorResponse parsed from the body is the cause, and it carries a description beside
        // the message.
        assertEquals("The request has no name.", (error.cause as ErrorResponse).description)
    }

    @Test
    fun errorBodyThatIsNotJsonKeepsTheFuelError() {
        // A 502 whose body is HTML cannot be read as an ErrorResponse.
        val response = Response(URL("http://localhost/v1/user"), 502, "Bad Gateway",
            body = DefaultBody.from({ "<html>Bad Gateway</html>".byteInputStream() }, null))
        val error = FuelError.wrap(Exception("HTTP Exception 502 Bad Gateway"), response)

        // assertSame requires the very same FuelError object back, not an equal one.
        assertSame(error, DefaultErrorHandler(error))
    }
}
