/*
 * List calls such as ListScreensCall use this handler; it defers to defaultErrorHandler.
 */
package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

object RequestListErrorHandler : (FuelError) -> Exception {
    override fun invoke(error: FuelError) = defaultErrorHandler(error)
}
