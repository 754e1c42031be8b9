/*
 * Declares an Exception subclass built from a message and a nullable cause throwable.
 */
package ir.dorravo.notification.messaging

class ParcelParseException(message: String, cause: Throwable?) : Exception(message, cause)
