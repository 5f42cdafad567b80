/*
 * Exposes a non-null icon string, mapped to the JSON key icon.
 */
package ai.abra.api.model.interfaces

import com.squareup.moshi.Json

interface HasIcon {
    @get:Json(name = "icon") val icon: String
}
