/*
 * Sends a prepared Fuel request and parses its body as a Response holding a list of
 * ReportResource. It returns the request, the raw response and the parse result together. Being a
 * suspend function type, it can be passed wherever a request-to-result suspend function is
 * expected. It builds a Moshi adapter for the nested generic type and wraps it in
 * ReportListDeserializer.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response as FuelResponse
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAppReportsResponse :
    suspend (Request) -> Triple<Request, FuelResponse, Result<Response<List<ReportResource>>, FuelError>> {

    override suspend fun invoke(request: Request): Triple<Request, FuelResponse, Result<Response<List<ReportResource>>, FuelError>> {
        // Both layers need a parameterized type because generic arguments are erased at runtime,
        // so Response::class alone would lose ReportResource.
        val listType = Types.newParameterizedType(
            Response::class.java,
            Types.newParameterizedType(List::class.java, ReportResource::class.java)
        )

        val adapter: JsonAdapter<Response<List<ReportResource>>> = AbraAPI.moshi.adapter(listType)
        val deserializer = ReportListDeserializer(adapter)

        // The response is read and parsed on the IO dispatcher
        return withContext(Dispatchers.IO) {
            request.awaitResponseResult(deserializer)
        }
    }
}
