/*
 * Runs as a WorkManager worker through WorkTask. perform injects its fields, decodes the message,
 * and blocks until the build completes or fails. runAttemptCount starts at 0, so runAttemptCount +
 * 1 is the number of the current run.
 */
package ir.dorravo.notification.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.dorravo.notification.builder.NotificationBuilder
import ir.dorravo.notification.builder.NotificationErrorHandler
import ir.dorravo.notification.builder.NotificationStatusReporter
import ir.dorravo.notification.builder.ReportStatus
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.handler.TaskOptions
import ir.dorravo.notification.factory.handler.WorkTask
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.utils.log.Plog

/**
 * Shows the notification message given in its input data ([DATA_MESSAGE]). A failed build is
 * tried again, up to [MAX_ATTEMPTS] runs; after the last, the message is reported as failed.
 */
class NotificationBuildTask(context: Context, params: WorkerParameters) : WorkTask(context, params) {
    lateinit var notificationBuilder: NotificationBuilder
    lateinit var notificationErrorHandler: NotificationErrorHandler
    lateinit var notificationStatusReporter: NotificationStatusReporter
    lateinit var moshi: MoshiWrapper

    override fun perform(component: NotificationComponent): Result {
        component.inject(this)
        // Missing input data, or a decode result of null, fails the work with no retry and no
        // report. Malformed JSON throws here, outside the try below.
        val message = inputData.getString(DATA_MESSAGE)?.let { moshi.adapter(NotificationMessage::class.java).fromJson(it) }
            ?: return Result.failure()
        return try {
            // blockingAwait rethrows the build's error, so the catch below sees build failures.
            notificationBuilder.showNotification(message).blockingAwait()
            Result.success()
        } catch (e: Exception) {
            Plog.error.message("Building notification failed").withTag("Notification")
                .withData("Message Id", message.messageId).withData("Attempt", runAttemptCount + 1).withError(e).log()
            // With MAX_ATTEMPTS 5, the runs with runAttemptCount 0 to 3 retry. The fifth run, with
            // runAttemptCount 4, reports FAILED and fails.
            if (runAttemptCount + 1 < MAX_ATTEMPTS) {
                Result.retry()
            } else {
                notificationStatusReporter.reportStatus(message, ReportStatus.FAILED)
                Result.failure()
            }
        }
    }

    class Options : TaskOptions() {
        override fun task() = NotificationBuildTask::class
    }

    companion object {
        const val DATA_MESSAGE = "notification_message"
        const val MAX_ATTEMPTS = 5
    }
}
