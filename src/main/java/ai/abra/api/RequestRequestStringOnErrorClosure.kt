package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

internal object RequestRequestStringOnErrorClosure : ((FuelError) -> Exception) {
    override fun invoke(error : FuelError): Exception {
        return RequestDefaultErrorHandlerClosure.invoke(error)
    }
}
