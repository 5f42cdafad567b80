/*
 * Wraps a FuelError-to-Exception lambda as a named function type; invoke only delegates to it.
 */
package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

internal class RequestStringErrorMapper(private val onError : ((FuelError) ->Exception)) : ((FuelError) -> Exception) {
    override fun invoke(fuelError: FuelError): Exception {
        return onError.invoke(fuelError)
    }
}
