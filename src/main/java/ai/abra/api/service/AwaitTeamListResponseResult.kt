/*
 * Wraps a prepared Fuel request and its team-list deserializer as a suspend function. When
 * invoked, it awaits the response and returns the request, the raw response and the parsed result
 * together.
 */
package ai.abra.api.service

import ai.abra.api.model.resources.TeamResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

class AwaitTeamListResponseResult(
    private val request: Request,
    private val deserializable: Deserializable<Response<List<TeamResource>>>
) : suspend (CoroutineScope) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<List<TeamResource>>, FuelError>> {

    /**
     * Fuel's awaitResponseResult puts failures into the Result as a FuelError instead of throwing
     * them.
     */
    override suspend fun invoke(scope: CoroutineScope) = request.awaitResponseResult(deserializable)
}
