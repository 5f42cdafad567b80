/*
 * Tags request body types, and being Representable makes each one Serializable.
 */
package ai.abra.api.model.interfaces

interface Request : Representable
