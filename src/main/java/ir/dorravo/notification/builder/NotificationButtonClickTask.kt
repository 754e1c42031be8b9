package ir.dorravo.notification.builder

import ir.dorravo.notification.push.MetrixNotificationListener
import ir.dorravo.notification.push.NotificationButtonData
import ir.dorravo.notification.push.NotificationData

/**
 * Tells the host app's listener of a tap on a notification's button.
 */
class NotificationButtonClickTask(
    val listener: MetrixNotificationListener,
    val button: NotificationButtonData,
    val notification: NotificationData
) : Runnable {
    override fun run() = listener.onNotificationButtonClick(button, notification)
}
