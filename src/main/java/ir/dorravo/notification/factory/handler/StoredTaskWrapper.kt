package ir.dorravo.notification.factory.handler

import androidx.work.ExistingWorkPolicy
import ir.dorravo.notification.internal.task.StoredTaskInfo
import kotlin.reflect.KClass

/**
 * A stored task scheduled again: a work already waiting under its name is kept.
 */
class StoredTaskWrapper(private val taskInfo: StoredTaskInfo) : TaskOptions() {
    @Suppress("UNCHECKED_CAST")
    override fun task(): KClass<out WorkTask> = Class.forName(taskInfo.taskClassName!!).kotlin as KClass<out WorkTask>

    override fun taskId(): String? = taskInfo.taskId

    override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
}
