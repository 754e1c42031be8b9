/*
 * Works through the stored upstream messages in a fixed order. It first deletes expired ones, then
 * puts back to Pending those in flight past the ack timeout, then asks the parcel store to send
 * soon. Deleting first keeps expired messages from being reset and sent again.
 */
package ir.dorravo.notification.tasks

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.core.ExpiryFilter
import ir.dorravo.notification.factory.core.InFlightFilter
import ir.dorravo.notification.factory.core.ParcelStore
import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.factory.core.StateReasonSetter
import ir.dorravo.notification.factory.core.TimeWindowFilter
import ir.dorravo.notification.factory.core.TimeoutLogger
import ir.dorravo.notification.factory.core.ToLogMapper
import ir.dorravo.notification.factory.handler.TaskOptions
import ir.dorravo.notification.factory.handler.WorkTask
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.days
import ir.dorravo.notification.utils.millis

/**
 * Run at start: stored messages older than a week are dropped, messages in flight longer than
 * `upstream_ack_timeout` (config, ms; default a day) wait again, and all waiting ones are sent.
 */
class UpstreamFlushTask(context: Context, params: WorkerParameters) : WorkTask(context, params) {
    override fun perform(component: NotificationComponent): Result {
        val parcelStore = component.parcelStore()
        val store = parcelStore.messageStore
        val now = TimeUtils.now()
        store.readMessage().filter(ExpiryFilter(now, days(7))).blockingForEach(store::removeMessage)
        // The config value is in milliseconds; the default is one day, or 86,400,000 ms.
        val timeout = millis(store.config.getNumber("upstream_ack_timeout", days(1).toMillis()))
        // This stream is built once and subscribed twice: once for the timeout log and once for
        // the state reset.
        val timedOut = store.readMessage().filter(InFlightFilter).filter(TimeWindowFilter(parcelStore, now, timeout))
        timedOut.map(ToLogMapper(parcelStore, now)).toList().subscribe(TimeoutLogger)
        // Each timed-out message goes back to Pending, so the send request below picks it up
        // again.
        timedOut.blockingForEach(StateReasonSetter(UpstreamMessageState.Pending()))
        parcelStore.sendRequests.accept(ParcelStore.SendRequest(SendPriority.SOON, false))
        return Result.success()
    }

    class Options : TaskOptions() {
        override fun task() = UpstreamFlushTask::class
        override fun taskId() = "upstream_flush"
        /**
         * KEEP makes WorkManager ignore a new request while unique work with the same name is
         * still unfinished.
         */
        override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
    }
}
