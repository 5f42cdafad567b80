/*
 * Passes each FuelError to defaultErrorHandler and returns the exception it gives.
 */
package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

object RequestErrorHandler : (FuelError) -> Exception {
    override fun invoke(error: FuelError) = defaultErrorHandler(error)
}
