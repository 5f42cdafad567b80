/*
 * Collects rule findings into a list and stores each distinct snapshot string or bitmap only once,
 * under a generated file name that results refer to.
 */
package ai.abra.api.model.result

import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import android.graphics.Bitmap

class Results {

    internal val results = arrayListOf<Result>()
    internal val snapshots = mutableMapOf<String, String>()
    internal val screenshots = mutableMapOf<String, Bitmap>()

    fun add(
        rule: Rule,
        type: SeverityType,
        description: String,
        source: Source,
        hash: String?,
        elements: List<String>,
        snapshots: List<String>,
        screenshots: List<Bitmap>
    ) {
        // Reuse the file name of an identical stored snapshot, otherwise store it under a new one
        val snapshotFiles = snapshots.map {
            // Names come from the current map size, so an empty map yields snapshot0.json, then
            // snapshot1.json; a repeat later in the same list reuses its name because it was
            // stored first.
            this.snapshots.entries.firstOrNull { entry -> entry.value == it }?.key ?: "snapshot${this.snapshots.size}.json"
                .also { snapshotFile -> this.snapshots[snapshotFile] = it }
        }
        // Bitmap.sameAs compares size, config and pixels, so equal images drawn separately still
        // share one file.
        val screenshotFiles = screenshots.map { imageData ->
            this.screenshots.entries.firstOrNull { imageData.sameAs(it.value) }?.key ?: "screenshot${this.screenshots.size}.png"
                .also { imageFile -> this.screenshots[imageFile] = imageData }
        }
        // The result keeps only file names, and the payloads stay in the two maps.
        val result = Result(rule, type, description, source, hash, elements, snapshotFiles, screenshotFiles)
        results.add(result)
    }
}
