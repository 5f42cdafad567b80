/*
 * Exposes a count for each SeverityType, read from the JSON object under results.
 */
package ai.abra.api.model.interfaces

import ai.abra.api.model.enums.SeverityType
import com.squareup.moshi.Json

interface HasResults {
    @get:Json(name = "results") val results: Map<SeverityType, Int>
}
