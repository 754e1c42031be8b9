package ir.dorravo.notification.internal.task

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A task scheduled with input data, kept so that it is scheduled again at the next start until it
 * has run: its class, the unique name of its work and its input.
 */
@JsonClass(generateAdapter = true)
class StoredTaskInfo(
    @Json(name = "task_class") val taskClassName: String?,
    @Json(name = "task_id") val taskId: String?,
    @Json(name = "input") val inputData: Map<String, Any?>?
)
