package ir.dorravo.notification.internal

import ir.dorravo.notification.builder.AppInfoProcessor

/**
 * Where the kept update notification is read from.
 */
interface PendingNotificationMapper {
    val appInfoProcessor: AppInfoProcessor
}
