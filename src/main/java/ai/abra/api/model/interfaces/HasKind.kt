/*
 * Reading HasKind.kind always throws NotImplementedError, whose message tells implementers to
 * declare kind in their own companion object.
 */
package ai.abra.api.model.interfaces

import ai.abra.api.model.enums.Kind

interface HasKind {
    companion object {
        val kind: Kind
            get() = throw NotImplementedError("The `kind` property must be implemented in a companion object of subclasses.")
    }
}
