/*
 * Runs a Fuel request's suspending await on the IO dispatcher and hands back the request, raw
 * response and deserialized-or-error result as one Triple.
 */
package ai.abra.api.service

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : Any> awaitResponseResultOnIo(
    request: Request,
    deserializable: Deserializable<T>
): Triple<Request, Response, Result<T, FuelError>> {
    // The network read and body decoding run on Dispatchers.IO, and withContext returns the caller
    // to its own dispatcher afterwards.
    return withContext(Dispatchers.IO) {
        request.awaitResponseResult(deserializable)
    }
}
