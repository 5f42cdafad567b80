package ai.abra.api

import ai.abra.api.model.FileData
import com.github.kittinunf.fuel.core.BlobDataPart
import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Request

internal class RequestRequestRawClosure3x1(private val file: FileData) : (Request) -> DataPart {
    override fun invoke(p1: Request): DataPart {
        return BlobDataPart(
            inputStream = file.data,
            name = file.name,
            filename = file.fileName
        )
    }
}
