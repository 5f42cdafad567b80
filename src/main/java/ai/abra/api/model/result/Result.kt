package ai.abra.api.model.result

import ai.abra.api.model.enums.Rule
import ai.abra.api.model.enums.SeverityType
import ai.abra.api.model.enums.Source
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One result of a bulk upload; its [metadata] maps each element to its snapshot and screenshot files.
 */
@JsonClass(generateAdapter = true)
data class Result(
    @Json(name = "rule") val rule: Rule,
    @Json(name = "type") val type: SeverityType,
    @Json(name = "description") val description: String,
    @Json(name = "source") val source: Source,
    @Json(name = "hash") val hash: String? = null,
    @Json(name = "metadata") val metadata: Metadata
) {
    /**
     * One mapping per index, each field taken at that index where its list has one.
     */
    constructor(
        rule: Rule,
        type: SeverityType,
        description: String,
        source: Source,
        hash: String?,
        elements: List<String>,
        snapshotFiles: List<String>,
        screenshotFiles: List<String>
    ) : this(rule, type, description, source, hash, Metadata(
        List(maxOf(elements.size, snapshotFiles.size, screenshotFiles.size)) {
            Mapping(elements.getOrNull(it), snapshotFiles.getOrNull(it), screenshotFiles.getOrNull(it))
        }
    ))

    @JsonClass(generateAdapter = true)
    data class Metadata(
        @Json(name = "mappings") val mappings: List<Mapping>
    )

    @JsonClass(generateAdapter = true)
    data class Mapping(
        @Json(name = "element") val element: String? = null,
        @Json(name = "snapshot_file") val snapshotFile: String? = null,
        @Json(name = "screenshot_file") val screenshotFile: String? = null
    )
}
