/*
 * Sends a request and decodes its body as a Response envelope holding a list of ResultResource.
 * The Moshi adapter comes from the shared AbraAPI.moshi instance, and the call returns Fuel's full
 * request, response and result triple.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.model.resources.ResultResource
import ai.abra.api.model.responses.Response
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response as FuelResponse
import com.github.kittinunf.result.Result
import com.squareup.moshi.Types

class ListResultsResponse :
    suspend (Request) -> Triple<Request, FuelResponse, Result<Response<List<ResultResource>>, FuelError>> {

    override suspend fun invoke(request: Request): Triple<Request, FuelResponse, Result<Response<List<ResultResource>>, FuelError>> {
        val moshi = AbraAPI.moshi
        // The nested generic type is built by hand because List<ResultResource> is erased at
        // runtime, and Moshi needs Response<List<ResultResource>> to choose the element adapter.
        val listType = Types.newParameterizedType(List::class.java, ResultResource::class.java)
        val responseType = Types.newParameterizedType(Response::class.java, listType)
        val adapter = moshi.adapter<Response<List<ResultResource>>>(responseType)
        val deserializer = MoshiResultListDeserializer(adapter)
        // The network wait and deserialization run on the IO dispatcher.
        return awaitResponseResultOnIo(request, deserializer)
    }
}
