package ai.abra.api.model

import java.io.InputStream

/**
 * A file sent as one part of a multipart request: its [data], the part [name] and its [fileName].
 */
data class FileData(
    val data: InputStream,
    val name: String,
    val fileName: String
)
