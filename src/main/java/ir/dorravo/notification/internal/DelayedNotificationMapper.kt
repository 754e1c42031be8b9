package ir.dorravo.notification.internal

import ir.dorravo.notification.builder.AppInfoProcessor

/**
 * Where the kept delayed notification is read from.
 */
interface DelayedNotificationMapper {
    val appInfoProcessor: AppInfoProcessor
}
