package ir.dorravo.notification.messaging.fcm

/**
 * An unknown error occurred during sending FCM up-stream message
 *
 * @param message exception message
 */
internal class FcmUnknownMessageSendException(message: String) : Exception(message)
