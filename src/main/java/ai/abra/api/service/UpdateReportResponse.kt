/*
 * Sends a request and parses its body as a single-report envelope. A Moshi adapter for
 * Response<ReportResource> is built, and the call runs on the IO dispatcher. Fuel's request, raw
 * response and parse-result triple is returned.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ReportResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.awaitResponseResult
import com.github.kittinunf.result.Result
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateReportResponse : suspend (Request) -> Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<ReportResource>, FuelError>> {

    override suspend fun invoke(request: Request): Triple<Request, com.github.kittinunf.fuel.core.Response, Result<Response<ReportResource>, FuelError>> {
        // A parameterized type is required because the ReportResource argument is erased at
        // runtime; the adapter is rebuilt on every call.
        val adapter = AbraAPI.moshi.adapter<Response<ReportResource>>(Types.newParameterizedType(Response::class.java, ReportResource::class.java))

        return withContext(Dispatchers.IO) {
            request.awaitResponseResult(ReportDeserializer(adapter))
        }
    }
}
