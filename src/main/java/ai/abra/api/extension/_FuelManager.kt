/*
 * Sets or clears one FuelManager default header by rebuilding baseHeaders.
 */
package ai.abra.api.extension

import com.github.kittinunf.fuel.core.FuelManager

internal fun FuelManager.setBaseHeader(key : String, value : String?) {
    val headers = (baseHeaders ?: mapOf()).toMutableMap()
    // A null or empty value removes the key instead of sending an empty header.
    if (value.isNullOrEmpty()) {
        headers.remove(key)
    } else {
        headers[key] = value
    }
    baseHeaders = headers
}
