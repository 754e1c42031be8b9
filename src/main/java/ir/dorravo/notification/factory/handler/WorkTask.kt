/*
 * Base WorkManager worker that takes the SDK component from NotificationComponentHolder and passes
 * it to perform. An exception from perform becomes a failure.
 */
package ir.dorravo.notification.factory.handler

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.utils.log.Plog

/**
 * A WorkManager task of the SDK. It runs with the published component; a task that has run is
 * taken off the stored tasks.
 */
abstract class WorkTask(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // A missing component returns retry before perform runs, so WorkManager runs the task
        // again later instead of dropping it.
        val component = NotificationComponentHolder.component ?: run {
            Plog.warn("Task", "Notification component not available, the task will be retried", "Task" to javaClass.simpleName)
            return Result.retry()
        }
        val result = try {
            perform(component)
        } catch (e: Exception) {
            Plog.error.message("Running task failed").withTag("Task").withError(e).withData("Task", javaClass.simpleName).log()
            Result.failure()
        }
        if (result !is Result.Retry) {
            // The tags carry the id NotificationHandler added. A retry keeps the stored entry, so
            // a later start can schedule it again.
            component.notificationHandler().storedTasks.removeAll { it.taskId in tags }
        }
        return result
    }

    abstract fun perform(component: NotificationComponent): Result
}
