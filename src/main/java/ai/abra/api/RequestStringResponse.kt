/*
 * Runs a Fuel request as a suspending call and returns the request, the response and a Result
 * holding either the UTF-8 body text or the FuelError.
 */
package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RequestStringResponse :
    suspend (Request) -> Triple<Request, Response, Result<String, FuelError>> {
    override suspend fun invoke(request: Request): Triple<Request, Response, Result<String, FuelError>> =
        withContext(Dispatchers.IO) {
            request.awaitResponseResult(StringDeserializer(charset = Charsets.UTF_8))
        }
}
