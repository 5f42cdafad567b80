/*
 * Wraps any FuelError-to-Exception function behind a named class, and invoking it simply
 * delegates.
 */
package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

@Suppress("FunctionNaming")
class RequestErrorMapper(private val onError: (FuelError) -> Exception) : (FuelError) -> Exception {
    override fun invoke(fuelError: FuelError) = onError(fuelError)
}
