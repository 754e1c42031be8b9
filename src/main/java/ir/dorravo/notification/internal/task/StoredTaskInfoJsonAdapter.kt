/*
 * Converts a StoredTaskInfo to and from a JSON object through a generic string-keyed map. Reading
 * parses the whole object into that map and then picks out the three keys. Writing builds the same
 * kind of map and hands it back to the map adapter.
 */
package ir.dorravo.notification.internal.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes a [StoredTaskInfo] as the object of its three keys.
 */
class StoredTaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StoredTaskInfo>() {
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): StoredTaskInfo? {
        // A top-level JSON null yields null instead of an instance.
        val json = mapAdapter.fromJson(reader) ?: return null
        // A key that is absent or null gives null. A value of another JSON kind, such as a list
        // under "task_class", makes the cast throw.
        return StoredTaskInfo(json["task_class"] as String?, json["task_id"] as String?, json["input"] as Map<String, Any?>?)
    }

    override fun toJson(writer: JsonWriter, value: StoredTaskInfo?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        mapAdapter.toJson(writer, mapOf("task_class" to value.taskClassName, "task_id" to value.taskId, "input" to value.inputData))
    }

    override fun toString(): String = "GeneratedJsonAdapter(StoredTaskInfo)"
}
