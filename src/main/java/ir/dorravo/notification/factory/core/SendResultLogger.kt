/*
 * Logs the pending-check answer before PendingCheckCallable negates it: a trace when pending
 * messages exist, otherwise a warning under the Messaging tag, shown at debug level in logcat.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Consumer
import ir.dorravo.notification.utils.log.LogLevel
import ir.dorravo.notification.utils.log.Plog

class SendResultLogger : Consumer<Boolean> {
    override fun accept(hasPendingMessages: Boolean) {
        if (hasPendingMessages) {
            Plog.trace("Messaging", "Upstream Sender is run but messages are not available." +
                " Rescheduling to wait for pending messages.")
        } else {
            Plog.warn.message("Upstream Sender was run for apparently no reason")
                .withTag("Messaging")
                .useLogCatLevel(LogLevel.DEBUG)
                .log()
        }
    }
}
