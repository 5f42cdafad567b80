/*
 * Builds and sends one multipart POST that creates a single result for a screen. The request
 * fields are serialized with Moshi and flattened into top-level form parameters. Only the first
 * snapshot string goes into the request, while every screenshot bitmap is PNG-compressed into a
 * "screenshots[]" file part. The request runs through CreateResultResponse. On success the value
 * is unwrapped to its data field, and errors are mapped through RequestErrorMapper.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.RequestErrorMapper
import ai.abra.api.RequestErrorHandler
import ai.abra.api.FileDataPart
import ai.abra.api.extension.Logger
import ai.abra.api.extension.inputStream
import ai.abra.api.model.FileData
import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import ai.abra.api.model.requests.CreateResultRequest
import ai.abra.api.model.resources.ResultResource
import android.graphics.Bitmap
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import kotlin.text.Charsets

/**
 * Creates a single result for a screen, sending the request fields as form
 * parameters and the screenshots as multipart files.
 */
internal class CreateResultCall(
    private val rule: Rule,
    private val type: SeverityType,
    private val description: String,
    private val source: Source,
    private val hash: String?,
    private val snapshots: List<String>?,
    private val screenshots: List<Bitmap>?,
    private val screenId: String
) : suspend (CoroutineScope) -> Result<ResultResource, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<ResultResource, Exception> {
        // A null list and an empty list both give a null snapshot, and any snapshots after the
        // first are dropped, so ["a", "b"] sends only "a".
        val resultRequest = CreateResultRequest(
            rule, type, description, source, hash, snapshots?.firstOrNull()
        )

        // Names come from list position, so three bitmaps become screenshot-0.png,
        // screenshot-1.png and screenshot-2.png, while null screenshots give no file parts at all.
        val files = screenshots?.mapIndexed { index, bitmap ->
            FileData(
                bitmap.inputStream(
                    Bitmap.CompressFormat.PNG
                ), "screenshots[]", "screenshot-$index.png"
            )
        } ?: listOf()

        val method = Method.POST
        val path = "/v1/screens/$screenId/results"

        // Flatten the request JSON into form parameters
        val json = AbraAPI.moshi.adapter(CreateResultRequest::class.java)
            .toJson(resultRequest)
        val jsonObj = JSONObject(json)
        val parameters = mutableListOf<Pair<String, Any?>>()
        // Each top-level JSON key becomes one form parameter, with the org.json value passed
        // unchanged.
        jsonObj.keys().forEach { key ->
            parameters.add(key to jsonObj.get(key))
        }

        val headers = listOf<Pair<String, String>>()
        val getResponse = CreateResultResponse()
        val onError = RequestErrorHandler
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")

        Fuel.upload(path, method, parameters)

        val request = Fuel.request(method, path, parameters)
            .timeout(10000)
            .apply {
                headers.forEach {
                    appendHeader(it)
                }
            }.apply {
                // Making the request an upload switches the body to multipart, so the parameters
                // are sent as form fields alongside the screenshots.
                if (parameters.isNotEmpty()) upload()
                files.forEach { file ->
                    upload().add(FileDataPart(file))
                }
            }

        Logger.d("Request $request")
        Logger.d("Request body ${String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }}")
        // Of the triple returned, only the third element, the Result, is used.
        val response = getResponse(request).third
        Logger.i("API call result: $response")

        // The success value is unwrapped before errors are mapped, so callers receive the
        // ResultResource itself rather than its envelope.
        return response
            .map { it.data }
            .mapError(
                RequestErrorMapper(
                    onError
                )
            )
    }
}
