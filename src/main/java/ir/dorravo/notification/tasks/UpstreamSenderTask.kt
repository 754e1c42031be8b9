/*
 * Runs as WorkManager work under the unique name upstream_sender: it injects its dependencies,
 * blocks until sendPending completes, then returns success or retry depending on the first value
 * from PendingCheckCallable.
 */
package ir.dorravo.notification.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.core.NotificationController
import ir.dorravo.notification.factory.core.PendingCheckCallable
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.factory.handler.TaskOptions
import ir.dorravo.notification.factory.handler.WorkTask

/**
 * Sends the waiting upstream messages, and runs again later while some are left waiting (a
 * failed parcel's messages wait again).
 */
class UpstreamSenderTask(context: Context, params: WorkerParameters) : WorkTask(context, params) {
    lateinit var postOffice: PostOffice
    lateinit var upstreamSender: NotificationController

    override fun perform(component: NotificationComponent): Result {
        // This must come first, because the lateinit fields are unset until injection and reading
        // them throws.
        component.inject(this)
        upstreamSender.sendPending().blockingGet()
        // Retry makes WorkManager run the work again later; only a true result ends it.
        return if (PendingCheckCallable(upstreamSender).call().blockingFirst()) Result.success() else Result.retry()
    }

    class Options : TaskOptions() {
        override fun task() = UpstreamSenderTask::class
        /**
         * Together with the default REPLACE policy, a new request replaces this work while it
         * still waits.
         */
        override fun taskId() = "upstream_sender"
    }
}
