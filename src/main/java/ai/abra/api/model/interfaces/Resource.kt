/*
 * Gives every Resource an id plus created_at and updated_at strings, along with HasKind's
 * companion kind contract.
 */
package ai.abra.api.model.interfaces

import com.squareup.moshi.Json

interface Resource : Representable, HasKind {
    @get:Json(name = "created_at") val createdAt: String
    @get:Json(name = "updated_at") val updatedAt: String
    @get:Json(name = "id") val id: String
}
