/*
 * Declares an Exception subclass that takes a message and an optional wrapped cause.
 */
package ir.dorravo.notification.messaging

class ParcelSendException(message: String, cause: Throwable?) : Exception(message, cause)
