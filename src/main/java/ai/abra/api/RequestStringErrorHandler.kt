/*
 * Internal handler that hands each FuelError to defaultErrorHandler and returns whatever exception
 * that gives.
 */
package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

internal object RequestStringErrorHandler : ((FuelError) -> Exception) {
    override fun invoke(error : FuelError): Exception {
        return defaultErrorHandler.invoke(error)
    }
}
