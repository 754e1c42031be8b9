package ir.dorravo.notification.factory.core.pipeline

/**
 * Told of each FCM token that the token store receives (the listener of MetrixNotification.setTokenListener).
 */
interface FcmTokenListener {
    fun onResult(token: String)
}
