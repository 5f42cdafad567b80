/*
 * Maps a Priority to and from its id string, and keeps a JSON null as null.
 */
package ai.abra.api.model.enums

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Reads and writes a [Priority] as its id.
 */
class PriorityJsonAdapter : JsonAdapter<Priority>() {
    override fun fromJson(reader: JsonReader): Priority? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val id = reader.nextString()
        // Ids must match exactly, so "High" fails with a JsonDataException that names the JSON
        // path.
        return Priority.values().firstOrNull { it.id == id } ?: throw JsonDataException("Unknown priority '$id' at ${reader.path}")
    }

    override fun toJson(writer: JsonWriter, value: Priority?) {
        // A null value writes a JSON null.
        writer.value(value?.id)
    }
}
