/*
 * Returns the cached notification message while it is under seven days old and still targets the
 * installed app version or newer, and clears the cache otherwise; all state is read and cleared
 * through the mapper's appInfoProcessor.
 */
package ir.dorravo.notification.storage

import ir.dorravo.notification.internal.NotificationException
import ir.dorravo.notification.internal.PendingNotificationMapper
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.days
import java.util.concurrent.Callable

internal class CachedMessageLoader(
    mapper: PendingNotificationMapper
) : Callable<NotificationMessage?> {
    private val appInfoProcessor = mapper.appInfoProcessor

    override fun call(): NotificationMessage? {
        var cachedMessage: NotificationMessage? = null
        val cachedAt = appInfoProcessor.cachedAtStore.get()

        // An age of exactly seven days already counts as stale.
        val isStale = TimeUtils.nowMillis() - cachedAt >= days(7).toMillis()

        // -1 marks an empty store, whose computed age would otherwise also look stale.
        if (cachedAt != -1L && isStale) {
            appInfoProcessor.clearCached()
        }

        if (cachedAt != -1L && !isStale) {
            val msg = appInfoProcessor.cachedMessage.get()
            // A copy of the current message with neither a title nor content becomes null.
            val pendingMessage = when {
                msg.messageId != appInfoProcessor.currentMessage.messageId || !(msg.title == null && msg.content == null) -> msg
                else -> null
            }
            val version = (appInfoProcessor.applicationInfoHelper.getApplicationVersionCode()
                ?: throw NotificationException("Could not obtain application version code"))
            // A pending message targeting an older app version is discarded
            if ((pendingMessage?.updateToAppVersion ?: -1L) < version) {
                // A null message counts as version -1 and also clears the cache; for example,
                // target 12 on app version 13 clears it, while target 13 keeps it.
                appInfoProcessor.clearCached()
            } else {
                cachedMessage = pendingMessage
            }
        }

        return cachedMessage
    }
}
