package ir.dorravo.notification.factory.handler

import androidx.work.ExistingWorkPolicy
import kotlin.reflect.KClass

/**
 * How a [WorkTask] is scheduled: its class, and, for a task that must not run twice at once, the
 * unique name of its work and what a new request does to one still waiting.
 */
abstract class TaskOptions {
    abstract fun task(): KClass<out WorkTask>

    open fun taskId(): String? = null

    open fun existingWorkPolicy(): ExistingWorkPolicy = ExistingWorkPolicy.REPLACE
}
