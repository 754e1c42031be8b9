package ir.dorravo.notification.builder

import ir.dorravo.notification.push.MetrixNotificationListener
import ir.dorravo.notification.push.NotificationData

/**
 * Tells the host app's listener of a notification dismiss.
 */
class NotificationDismissTask(
    val listener: MetrixNotificationListener,
    val notification: NotificationData
) : Runnable {
    override fun run() = listener.onNotificationDismiss(notification)
}
