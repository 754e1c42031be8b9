/*
 * Rethrows the cause of each SendFailedEvent it receives and ignores every other message event.
 */
package ir.dorravo.notification.factory.core.pipeline

import io.reactivex.functions.Consumer

class ErrorRethrower : Consumer<MessageEvent> {
    @Throws(Exception::class)
    override fun accept(e: MessageEvent) {
        if (e is SendFailedEvent) throw e.cause
    }
}
