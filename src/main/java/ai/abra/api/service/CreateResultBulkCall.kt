/*
 * Builds and sends one multipart POST that creates several results for a screen. The results list
 * is serialized with Moshi, re-parsed as a JSONObject and split into top-level form parameters.
 * Each snapshot string and each screenshot bitmap becomes a file part, with its map key passed
 * alongside. The request runs through RequestStringResponse. Failures are mapped by
 * RequestStringErrorMapper, and a successful body is parsed as MessageResponse, or the raw text is
 * wrapped when parsing yields null.
 */
package ai.abra.api.service

import ai.abra.api.AbraAPI
import ai.abra.api.FileDataPart
import ai.abra.api.RequestStringErrorMapper
import ai.abra.api.RequestStringResponse
import ai.abra.api.RequestStringErrorHandler
import ai.abra.api.extension.Logger
import ai.abra.api.extension.inputStream
import ai.abra.api.model.FileData
import ai.abra.api.model.requests.CreateResultBulkRequest
import ai.abra.api.model.responses.MessageResponse
import ai.abra.api.model.result.Results
import android.graphics.Bitmap
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.github.kittinunf.result.mapError
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.io.ByteArrayInputStream
import kotlin.text.Charsets

/**
 * Creates several results for a screen at once, uploading snapshots and
 * screenshots as multipart files.
 */
internal class CreateResultBulkCall(
    private val results: Results,
    private val screenId: String
) : suspend (CoroutineScope) -> Result<MessageResponse, Exception> {

    override suspend fun invoke(scope: CoroutineScope): Result<MessageResponse, Exception> {
        val resultsBulk = CreateResultBulkRequest(results.results)

        val files = mutableListOf<FileData>()
        // Snapshot strings are encoded as UTF-8 bytes and all share the repeated part name
        // "snapshots[]", so the map key is what tells the entries apart.
        results.snapshots.forEach { entry ->
            files.add(
                FileData(
                    ByteArrayInputStream(entry.value.toByteArray(Charsets.UTF_8)), "snapshots[]", entry.key
                )
            )
        }
        // Each bitmap is PNG-compressed into a stream, so two screenshots under keys "a" and "b"
        // give two "screenshots[]" parts.
        results.screenshots.forEach { entry ->
            files.add(
                FileData(
                    entry.value.inputStream(
                        Bitmap.CompressFormat.PNG
                    ), "screenshots[]", entry.key
                )
            )
        }

        val method = Method.POST
        val path = "/v1/screens/$screenId/results/bulk"

        // Flatten the request JSON into form parameters
        val json = AbraAPI.moshi.adapter(CreateResultBulkRequest::class.java)
            .toJson(resultsBulk)
        val jsonObj = JSONObject(json)
        val parameters = mutableListOf<Pair<String, Any?>>()
        // Only top-level keys are copied, so a nested array or object stays a single parameter
        // holding the org.json value itself.
        jsonObj.keys().forEach { key ->
            parameters.add(key to jsonObj.get(key))
        }

        val headers = listOf<Pair<String, String>>()
        val getResponse = RequestStringResponse()
        val onError = RequestStringErrorHandler
        Logger.d("API call to: $path, method: $method, parameters: $parameters, headers: $headers, files: $files")

        Fuel.upload(path, method, parameters)

        // The timeout is in milliseconds, giving 10 seconds.
        val request = Fuel.request(method, path, parameters)
            .timeout(10000)
            .apply {
                headers.forEach {
                    appendHeader(it)
                }
            }.apply {
                // Converting to an upload request makes the body multipart, so the parameters
                // travel as form fields next to the file parts.
                if (parameters.isNotEmpty()) upload()
                files.forEach { file ->
                    upload().add(FileDataPart(file))
                }
            }

        Logger.d("Request $request")
        Logger.d("Request body ${String(request.body.toByteArray(), Charsets.UTF_8).ifEmpty { "is empty" }}")
        // The response helper returns a triple, and only its third element, the Result, is kept.
        val response = getResponse(request).third
        Logger.i("API call result: $response")

        return response
            .mapError(
                RequestStringErrorMapper(
                    onError
                )
            )
            .map {
                // fromJson returns null for a literal JSON null, and then the raw body string is
                // wrapped instead.
                AbraAPI.moshi
                    .adapter(MessageResponse::class.java)
                    .fromJson(it) ?: MessageResponse(it)
            }
    }
}
