package ir.dorravo.notification.push

/**
 * A notification's custom sound could not be prepared or played.
 */
class NotificationSoundException(
    message: String,
    cause: Throwable?
) : Exception(message, cause)
