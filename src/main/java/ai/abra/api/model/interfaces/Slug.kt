package ai.abra.api.model.interfaces

import com.squareup.moshi.Json

/**
 * Object that is described by a slug.
 */
interface Slug {
    /**
     * Identifies the object.
     */
    @Json(name = "slug")
    val slug: String
}
