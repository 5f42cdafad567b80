/*
 * Wraps a Fuel request and its deserializer as a suspend function of a CoroutineScope, so it can
 * be passed straight to withContext as the block; invoking it awaits the HTTP call and returns the
 * request, the raw response and a Result holding the parsed body or a FuelError.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.ScreenResource
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

class AwaitScreenResponseResult(
    private val request: Request,
    private val deserializable: Deserializable<ai.abra.api.model.responses.Response<ScreenResource>>
) : suspend (CoroutineScope) -> Triple<Request, Response, Result<ai.abra.api.model.responses.Response<ScreenResource>, FuelError>> {
    /**
     * The scope parameter is never read; the call runs in whatever context the caller supplies.
     */
    override suspend fun invoke(
        scope: CoroutineScope
    ): Triple<Request, Response, Result<ai.abra.api.model.responses.Response<ScreenResource>, FuelError>> {
        return request.awaitResponseResult(deserializable)
    }
}
