/*
 * Returns the stored delayed notification message while it is at most seven days old and clears
 * storage once it is older; it reads and clears through the mapper's appInfoProcessor and applies
 * no app-version check.
 */
package ir.dorravo.notification.storage

import ir.dorravo.notification.internal.DelayedNotificationMapper
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.days
import java.util.concurrent.Callable

internal class StaleMessageLoader(
    mapper: DelayedNotificationMapper
) : Callable<NotificationMessage?> {
    private val appInfoProcessor = mapper.appInfoProcessor

    override fun call(): NotificationMessage? {
        var cachedMessage: NotificationMessage? = null
        val cachedAt = appInfoProcessor.staleTimeStore.get()

        // The comparison is strict, so an age of exactly seven days still counts as fresh.
        val isStale = TimeUtils.nowMillis() - cachedAt > days(7).toMillis()

        if (cachedAt != -1L && isStale) {
            appInfoProcessor.clearStored()
        }

        if (cachedAt != -1L && !isStale) {
            val msg = appInfoProcessor.storedMessage.get()
            cachedMessage = when {
                // A copy of the current message lacking both a title and content yields null, but
                // storage is not cleared in that case.
                msg.messageId != appInfoProcessor.currentMessage.messageId || !(msg.title == null && msg.content == null) -> msg
                else -> null
            }
        }

        return cachedMessage
    }
}
