/*
 * Exposes an optional description, mapped to the JSON key description.
 */
package ai.abra.api.model.interfaces

import com.squareup.moshi.Json

interface HasDescription {
    @get:Json(name = "description") val description: String?
}
