package ai.abra.api

import com.github.kittinunf.fuel.core.FuelError

@Suppress("FunctionNaming")
class RequestRequestClosure4(private val onError: (FuelError) -> Exception) : (FuelError) -> Exception {
    override fun invoke(fuelError: FuelError) = onError(fuelError)
}
