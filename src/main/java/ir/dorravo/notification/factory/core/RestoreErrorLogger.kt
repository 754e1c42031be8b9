/*
 * Logs a failure to restore upstream messages under the Messaging tag, with the cause wrapped in
 * MessageRestoreException.
 */
package ir.dorravo.notification.factory.core

import ir.dorravo.notification.messaging.MessageRestoreException
import ir.dorravo.notification.utils.log.Plog

object RestoreErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Plog.error("Messaging", MessageRestoreException("Restoring upstream messages failed", error))
    }
}
