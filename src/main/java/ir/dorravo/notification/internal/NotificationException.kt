package ir.dorravo.notification.internal

/**
 * Base of the SDK's own failures, such as a bad manifest configuration.
 */
open class NotificationException(message: String) : Exception(message)
