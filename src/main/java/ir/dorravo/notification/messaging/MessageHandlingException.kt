/*
 * Declares an Exception subclass that always takes a message and a possibly null cause.
 */
package ir.dorravo.notification.messaging

class MessageHandlingException(message: String, cause: Throwable?) : Exception(message, cause)
