/*
 * Encodes a Bitmap with compress and exposes the encoded bytes as an InputStream.
 */
package ai.abra.api.extension

import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

fun Bitmap.inputStream(format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
                       quality: Int = 100) : InputStream {

    val stream = ByteArrayOutputStream()
    // PNG ignores quality, and the whole encoded image is held in memory.
    this.compress(format, quality, stream)
    return ByteArrayInputStream(stream.toByteArray())
}
