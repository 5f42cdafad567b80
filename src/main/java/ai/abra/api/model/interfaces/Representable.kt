/*
 * Makes every model type java.io.Serializable through one shared supertype.
 */
package ai.abra.api.model.interfaces

import java.io.Serializable

interface Representable : Serializable
