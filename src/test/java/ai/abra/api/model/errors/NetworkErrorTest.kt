/*
 * Checks the exact description text of every NetworkError kind against one shared URL. Each
 * expected string begins with the URL line, then a label for that kind. Kinds built from an
 * ErrorResponse embed its own description, so the test leaves that format to ErrorResponse.
 */
package ai.abra.api.model.errors

import ai.abra.api.model.responses.ErrorResponse
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URL

class NetworkErrorTest {
    private val url = "http://localhost/v1/user"
    /**
     * Same message and description that the Portal stub sends with its 401 refusal.
     */
    private val refusal = ErrorResponse("Unauthenticated.", "A valid bearer token is required.")

    @Test
    fun descriptionOfEachKind() {
        // The expected Failure text takes its message from this wrapped exception and its status
        // code, 502, from the response.
        val fuelError = FuelError.wrap(Exception("HTTP Exception 502 Bad Gateway"), Response(URL(url), 502, "Bad Gateway"))

        assertEquals("URL: $url\nError: Invalid URL: $url", NetworkError.InvalidURL(url).description)
        assertEquals("URL: $url\nError: No response received from server", NetworkError.NoResponse(url).description)
        assertEquals("URL: $url\nInvalid Response: <html>", NetworkError.InvalidResponse(url, "<html>").description)
        assertEquals("URL: $url\nError: HTTP Exception 502 Bad Gateway\nStatus Code: 502", NetworkError.Failure(url, fuelError).description)
        assertEquals("URL: $url\nDecoding Error: bad json\nResponse: {", NetworkError.Decoding(url, Exception("bad json"), "{").description)
        assertEquals("URL: $url\nEncoding Error: cycle\nValue: 42", NetworkError.Encoding(url, 42, Exception("cycle")).description)
        // The status printed here, 500, is the argument, not anything inside the refusal.
        assertEquals("URL: $url\nStatus: 500\nError: ${refusal.description}", NetworkError.ServerError(url, refusal, 500).description)
        assertEquals("URL: $url\nAuthentication Error: ${refusal.description}", NetworkError.Unauthenticated(url, refusal).description)
        assertEquals("URL: $url\nAuthorization Error: ${refusal.description}", NetworkError.Unauthorized(url, refusal).description)
        assertEquals("URL: $url\nValidation Error: ${refusal.description}", NetworkError.UnprocessableContent(url, refusal).description)
    }
}
