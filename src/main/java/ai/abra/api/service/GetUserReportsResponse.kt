/*
 * Sends a Fuel request and decodes its body as a Response that wraps a list of ReportResource.
 * Decoding uses the shared Moshi instance through a ReportsDeserializer, and the request, raw
 * response and result come back together as a triple.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetUserReportsResponse :
    suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<List<ReportResource>>, FuelError>> {

    override suspend fun invoke(request: Request): Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<List<ReportResource>>, FuelError>> {
        val moshi = AbraAPI.moshi
        // Nesting the parameterized types keeps the list's element type at runtime, so Moshi
        // builds ReportResource items.
        val adapter: JsonAdapter<Response<List<ReportResource>>> =
                moshi.adapter(Types.newParameterizedType(Response::class.java, Types.newParameterizedType(List::class.java, ReportResource::class.java)))
        val deserializer = ReportsDeserializer(adapter)
        // The network wait runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }
    }
}
