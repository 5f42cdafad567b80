/*
 * Serializes values with the shared Moshi instance and turns the top-level JSON fields into
 * name-value parameter pairs.
 */
package ai.abra.api.extension

import ai.abra.api.AbraAPI
import org.json.JSONObject

internal inline fun <reified T> toJson(obj : T) : String =  AbraAPI.moshi.adapter(T::class.java).toJson(obj)

internal inline fun <reified T> toParameters(obj : T) : List<Pair<String, Any?>> {
    val json = toJson(obj)
    val jsonObj = JSONObject(json)
    // Nested objects stay JSONObject or JSONArray values, and a JSON null becomes JSONObject.NULL.
    return jsonObj.keys().asSequence().map {
        val value = jsonObj[it]
        Pair(it, value)
    }.toList()
}
