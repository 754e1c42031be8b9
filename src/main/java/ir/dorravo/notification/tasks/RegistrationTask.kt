/*
 * A WorkManager worker that sends the registration, with the cause taken from its input data, once
 * a token is stored.
 */
package ir.dorravo.notification.tasks

import android.content.Context
import androidx.work.WorkerParameters
import ir.dorravo.notification.FcmRegistry
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore
import ir.dorravo.notification.factory.handler.TaskOptions
import ir.dorravo.notification.factory.handler.WorkTask

/**
 * Sends the registration with its cause; without a token yet it tries again later.
 */
class RegistrationTask(context: Context, params: WorkerParameters) : WorkTask(context, params) {
    lateinit var fcmTokenStore: FcmTokenStore
    lateinit var registrationManager: FcmRegistry

    override fun perform(component: NotificationComponent): Result {
        component.inject(this)
        // An empty token sends nothing and asks WorkManager to run the task again later.
        if (fcmTokenStore.token.isEmpty()) return Result.retry()
        // When no cause is given, "unknown" is sent.
        registrationManager.sendRegistration(inputData.getString(CAUSE) ?: "unknown")
        return Result.success()
    }

    class Options : TaskOptions() {
        override fun task() = RegistrationTask::class
        override fun taskId() = "registration"
    }

    companion object {
        const val CAUSE = "cause"
    }
}
