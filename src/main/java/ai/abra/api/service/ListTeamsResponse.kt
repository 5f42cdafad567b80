/*
 * Builds a Moshi adapter for a response envelope that wraps a list of TeamResource. It hands that
 * adapter to TeamListDeserializer, then runs AwaitTeamListResponseResult on the IO dispatcher to
 * get the request, response and decoded result.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.TeamResource

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.squareup.moshi.Types

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun listTeamsResponse(
    request: Request
): Triple<Request, Response, Result<ai.abra.api.model.responses.Response<List<TeamResource>>, FuelError>> {
    val moshi = AbraAPI.moshi
    // Generic types are erased at runtime, so the nested Response<List<TeamResource>> type is
    // built with Types.newParameterizedType.
    val adapter = moshi.adapter<ai.abra.api.model.responses.Response<List<TeamResource>>>(
        Types.newParameterizedType(
            ai.abra.api.model.responses.Response::class.java,
            Types.newParameterizedType(List::class.java, TeamResource::class.java)
        )
    )
    val deserializer = TeamListDeserializer(adapter)

    // AwaitTeamListResponseResult is the block passed to withContext, so it runs on
    // Dispatchers.IO.
    return withContext(
        Dispatchers.IO,
        AwaitTeamListResponseResult(request, deserializer)
    )
}
