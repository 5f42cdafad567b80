/*
 * Gives any Representable an identifier of type T and a display title.
 */
package ai.abra.api.model.interfaces

interface Entity <T> : Representable {
    val id: T
    val title: String
}
