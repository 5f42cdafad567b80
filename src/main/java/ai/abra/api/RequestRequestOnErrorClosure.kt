package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

object RequestRequestOnErrorClosure : (FuelError) -> Exception {
    override fun invoke(error: FuelError) = RequestDefaultErrorHandlerClosure(error)
}
