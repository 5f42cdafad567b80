/*
 * Exposes a non-null name string, mapped to the JSON key name.
 */
package ai.abra.api.model.interfaces

import com.squareup.moshi.Json

interface HasName {
    @get:Json(name = "name") val name: String
}
