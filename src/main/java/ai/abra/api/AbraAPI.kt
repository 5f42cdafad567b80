/*
 * Configures the process-wide Fuel client and holds the SDK's service objects and a shared Moshi
 * instance. Setting host validates it and makes it Fuel's base path. Setting token or
 * organisationIdentifier turns the value into a default header on FuelManager.instance, so it
 * reaches requests made through that manager afterwards. The init block adds an Accept header and
 * logging interceptors once, when the object is first used.
 */
package ai.abra.api

import ai.abra.api.extension.Logger
import ai.abra.api.extension.setBaseHeader
import ai.abra.api.model.enums.Priority
import ai.abra.api.model.enums.PriorityJsonAdapter
import ai.abra.api.service.AppService
import ai.abra.api.service.AuthService
import ai.abra.api.service.OrganisationService
import ai.abra.api.service.ReportService
import ai.abra.api.service.ResultService
import ai.abra.api.service.ScreenService
import ai.abra.api.service.TeamService
import ai.abra.api.service.UserService
import ai.abra.api.service.VendorService
import android.webkit.URLUtil
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * AbraAPI is the main entry point of the SDK, giving access to all services.
 */
object AbraAPI {

    /**
     * Moshi checks adapters in the order they were added, so the Priority adapter wins over the
     * reflective Kotlin factory for that type.
     */
    internal val moshi = Moshi.Builder()
            .add(Priority::class.java, PriorityJsonAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()

    val app = AppService()
    val auth = AuthService()
    val result = ResultService()
    val organisation = OrganisationService()
    val report = ReportService()
    val screen = ScreenService()
    val team = TeamService()
    val user = UserService()
    val vendor = VendorService()

    var host: String? = null
        /**
         * The Abra Portal host URL, e.g. starting with "https://".
         */
        set(value) {
            if (value.isNullOrEmpty() || !URLUtil.isNetworkUrl(value)) throw Exception("The value '$value' is not a valid host URL.")
            field = value
            FuelManager.instance.basePath = value
        }

    /**
     * token to be used in all api calls
     */
    var token: String? = null
        set(value) {
            field = value
            // A null or empty token becomes a null header value, while "abc" becomes "Bearer abc".
            val tokenValue = if (value.isNullOrEmpty()) null else "Bearer $value"
            FuelManager.instance.setBaseHeader("Authorization", tokenValue)
        }


    /**
     * Organisation identifier sent with all api calls.
     */
    var organisationIdentifier: String? = null
        set(value) {
            field = value
            // The value is passed through unchanged, null included.
            FuelManager.instance.setBaseHeader("X-Organisation-Identifier", value)
        }

    /**
     * Property initializers above have already run when this block executes.
     */
    init {
        FuelManager.instance.setBaseHeader("Accept", "application/json")
        // Log every request and response passing through Fuel
        FuelManager.instance.addRequestInterceptor { next: (Request) -> Request ->
            { request: Request ->
                Logger.d("==== REQUEST ====")
                Logger.d("URL: ${request.url}")
                Logger.d("Method: ${request.method}")
                // Authorization is masked as "***" whatever its case, and every other header is
                // logged as it is.
                Logger.d("Headers: ${request.headers.mapValues { (key, value) -> if (key.equals("Authorization", ignoreCase = true)) "***" else value }}")
                Logger.d("Body: ${request.body}")
                Logger.d("====")
                // Passing the request on is needed for it to continue through the interceptor
                // chain.
                next(request)
            }
        }

        FuelManager.instance.addResponseInterceptor { next: (Request, Response) -> Response ->
            { request: Request, response: Response ->
                Logger.d("==== RESPONSE ====")
                Logger.d("URL: ${request.url}")
                Logger.d("StatusCode: ${response.statusCode}")
                // Only the size of the response body is logged, not its contents.
                Logger.d("Body: ${response.data.size} bytes")
                Logger.d("====")
                next(request, response)
            }
        }
    }
}
