package ai.abra.api.model.enums

import ai.abra.api.model.interfaces.Entity
import com.squareup.moshi.Json

/**
 * Platform of an app or a vendor.
 */
enum class Platform(override val id: String, override val title: String) : Entity<String> {
    /**
     * The id and the JSON name are the same lowercase string. Any other value fails to decode.
     */
    @Json(name = "android") ANDROID("android", "Android"),
    @Json(name = "ios") IOS("ios", "Ios");
}
