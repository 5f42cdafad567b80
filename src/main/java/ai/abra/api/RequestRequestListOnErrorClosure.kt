package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

object RequestRequestListOnErrorClosure : (FuelError) -> Exception {
    override fun invoke(error: FuelError) = RequestDefaultErrorHandlerClosure(error)
}
