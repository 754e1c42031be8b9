/*
 * Declares an Exception subclass carrying a message and a cause that may be null.
 */
package ir.dorravo.notification.messaging

class ParcelSendingException(message: String, cause: Throwable?) : Exception(message, cause)
