/*
 * Request body carrying a list of results, serialized under the JSON key results.
 */
package ai.abra.api.model.requests

import ai.abra.api.model.interfaces.Request
import ai.abra.api.model.result.Result
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateResultBulkRequest (
    @Json(name = "results")
    val results: List<Result>
) : Request
