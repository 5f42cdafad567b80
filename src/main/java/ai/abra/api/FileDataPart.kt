/*
 * Adapts a FileData into a Fuel multipart blob part, supplied as a function of the request.
 */
package ai.abra.api

import ai.abra.api.model.FileData
import com.github.kittinunf.fuel.core.BlobDataPart
import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Request

internal class FileDataPart(private val file: FileData) : (Request) -> DataPart {
    override fun invoke(request: Request): DataPart {
        // name is the form field name; filename is the file name sent with the part.
        return BlobDataPart(
            inputStream = file.data,
            name = file.name,
            filename = file.fileName
        )
    }
}
