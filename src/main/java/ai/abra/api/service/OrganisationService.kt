/*
 * Creates organisations. create wraps the name in CreateOrganisationRequest, encodes it with
 * AbraAPI.moshi and POSTs it to /v1/organisations through request<OrganisationResource> on the IO
 * dispatcher.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.requests.CreateOrganisationRequest
import ai.abra.api.model.resources.OrganisationResource
import ai.abra.api.request
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrganisationService {

    /**
     * Create organisation
     *
     * @param name - organisation name
     * @return Result
     */
    suspend fun create(name: String): Result<OrganisationResource, java.lang.Exception> = withContext(Dispatchers.IO) {
        val requestBody = AbraAPI.moshi.adapter(CreateOrganisationRequest::class.java).toJson(CreateOrganisationRequest(name))
        // The tests show that the creator gets isAdmin on the returned organisation. Its id then
        // serves as AbraAPI.organisationIdentifier.
        return@withContext request<OrganisationResource>(
            path = "/v1/organisations",
            method = Method.POST,
            requestBody = requestBody
        )
    }
}
