/*
 * Exposes team operations as suspend functions that move their work onto the IO dispatcher before
 * calling the shared request helpers. Each function builds its path from the id it is given.
 * Creation also serialises a body with the shared Moshi instance. Listing teams and fetching a
 * team's apps take the list helper instead, and each returns a Result carrying either the parsed
 * value or an exception.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.requests.CreateTeamRequest
import ai.abra.api.model.resources.AppResource
import ai.abra.api.model.resources.TeamResource
import ai.abra.api.request
import ai.abra.api.requestList
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TeamService {

    /**
     * Create team
     *
     * @param organisationId - organisation id
     * @param name - team name
     * @return Result
     */
    suspend fun create(organisationId: String, name: String): Result<TeamResource, java.lang.Exception> = withContext(Dispatchers.IO) {
        // The body carries only the team name; the path identifies the organisation.
        val requestBody = AbraAPI.moshi.adapter<CreateTeamRequest>(CreateTeamRequest::class.java).toJson(CreateTeamRequest(name))
        // Creating and listing share this path, and only the method, POST versus GET, selects the
        // operation.
        return@withContext request<TeamResource>(
            path = "/v1/organisations/$organisationId/teams",
            method = Method.POST,
            requestBody = requestBody
        )
    }

    /**
     * List organisation's teams
     *
     * @param organisationId - organisation id
     * @return Result
     */
    suspend fun list(organisationId: String): Result<List<TeamResource>, java.lang.Exception> = withContext(Dispatchers.IO) {
        return@withContext requestList<TeamResource>(
            path = "/v1/organisations/$organisationId/teams",
            method = Method.GET
        )
    }

    /**
     * Get team's apps
     *
     * @param teamId - team id
     * @return Result
     */
    suspend fun getApps(teamId: String): Result<List<AppResource>, java.lang.Exception> = withContext(Dispatchers.IO) {
        // Apps are addressed by team id alone, with no organisation in the path.
        return@withContext requestList<AppResource>(
            path = "/v1/teams/$teamId/apps",
            method = Method.GET
        )
    }
}
