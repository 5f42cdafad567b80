/*
 * Exposes a Links value under the JSON key links, with link as shorthand for links.self.
 */
package ai.abra.api.model.interfaces

import ai.abra.api.model.Links
import com.squareup.moshi.Json

interface HasLinks {
    @get:Json(name = "links") val links: Links
}

val HasLinks.link: String get() = links.self
