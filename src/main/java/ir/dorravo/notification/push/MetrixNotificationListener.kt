package ir.dorravo.notification.push

/**
 * What the host app hears of its notifications: each one shown, and each tap, button tap and
 * dismiss. Calls arrive on a background thread.
 */
interface MetrixNotificationListener {
    fun onNotification(notification: NotificationData)

    fun onNotificationClick(notification: NotificationData)

    fun onNotificationButtonClick(button: NotificationButtonData, notification: NotificationData)

    fun onNotificationDismiss(notification: NotificationData)
}
