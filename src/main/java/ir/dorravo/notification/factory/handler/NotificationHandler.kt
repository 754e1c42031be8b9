/*
 * Turns TaskOptions into a one-time WorkManager request, with an optional initial delay. A task
 * with an id is enqueued as unique work under that id, following the options' existing-work
 * policy, and the id is also added as a tag. A task without an id is enqueued plainly, so several
 * can wait side by side. WorkTask removes the stored entry whose id is among its tags once the
 * task ends without a retry.
 */
package ir.dorravo.notification.factory.handler

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ir.dorravo.notification.internal.task.StoredTaskInfo
import ir.dorravo.notification.storage.NotificationConfig
import ir.dorravo.notification.utils.Storage
import ir.dorravo.notification.utils.Time
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Schedules the SDK's tasks with WorkManager. A task scheduled with input data is also kept in
 * [storedTasks] until it has run, so that the next start schedules it again.
 */
class NotificationHandler @Inject constructor(
    private val context: Context,
    private val config: NotificationConfig,
    storage: Storage
) {
    val storedTasks: MutableList<StoredTaskInfo> = storage.createStoredList("stored_tasks", StoredTaskInfo::class.java)

    /**
     * Data.EMPTY has no keys, so a task scheduled this way is never added to storedTasks.
     */
    fun scheduleTask(options: TaskOptions, initialDelay: Time?) = scheduleTaskWithData(options, Data.EMPTY, initialDelay)

    fun scheduleTaskWithData(options: TaskOptions, data: Data, initialDelay: Time?) {
        val taskId = options.taskId()
        val request = OneTimeWorkRequest.Builder(options.task().java)
            .setInputData(data)
            .apply { if (initialDelay != null) setInitialDelay(initialDelay.toMillis(), TimeUnit.MILLISECONDS) }
            .apply { if (taskId != null) addTag(taskId) }
            .build()
        // Only one entry is kept per id. Scheduling id "sync" twice with different data keeps the
        // first data in storedTasks, while WorkManager gets the second request.
        if (taskId != null && data.keyValueMap.isNotEmpty() && storedTasks.none { it.taskId == taskId }) {
            storedTasks.add(StoredTaskInfo(options.task().java.name, taskId, data.keyValueMap))
        }
        val workManager = WorkManager.getInstance(context)
        // Unique work lets the policy decide what happens to a request still waiting under the
        // same name; KEEP leaves the older one, REPLACE swaps it.
        if (taskId == null) workManager.enqueue(request)
        else workManager.enqueueUniqueWork(taskId, options.existingWorkPolicy(), request)
    }
}
