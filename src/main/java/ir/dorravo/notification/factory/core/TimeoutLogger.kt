/*
 * Writes one warning per batch of timed-out in-flight messages and attaches the list; an empty
 * list logs nothing.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Consumer
import ir.dorravo.notification.utils.log.Plog

object TimeoutLogger : Consumer<List<*>> {
    override fun accept(messages: List<*>) {
        if (messages.isNotEmpty())
            Plog.warn(
                "Messaging",
                "${messages.size} in-flight messages have timed out and will be sent again",
                "Messages" to messages
            )
    }
}
