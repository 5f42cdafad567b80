package ai.abra.api

import ai.abra.portal.Portal
import org.junit.After
import org.junit.Before

/**
 * Starts the Portal stand-in for each test and points AbraAPI at it, signed in as a new account.
 */
abstract class PortalTest {
    protected lateinit var portal: Portal
    protected lateinit var token: String

    @Before
    fun startPortal() {
        portal = Portal()
        token = portal.addAccount("Ada Lovelace", "ada@example.com")
        AbraAPI.host = portal.url
        AbraAPI.token = token
        // AbraAPI keeps its settings between tests, so each is set anew here.
        AbraAPI.organisationIdentifier = null
    }

    @After
    fun stopPortal() = portal.close()
}
