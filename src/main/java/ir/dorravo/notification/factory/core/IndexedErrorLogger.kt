/*
 * Logs an unhandled handling error wrapped in MessageHandlingException, with the index appended
 * after a literal t, so index 3 reads "t3".
 */
package ir.dorravo.notification.factory.core

import ir.dorravo.notification.messaging.MessageHandlingException
import ir.dorravo.notification.utils.log.Plog

class IndexedErrorLogger(private val index: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Plog.error("Messaging", MessageHandlingException("Unhandled error occurred while handling message t$index", error))
    }
}
