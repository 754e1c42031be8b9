/*
 * Declares an Exception subclass built from a required message and a nullable cause.
 */
package ir.dorravo.notification.messaging

class ParcelTooBigException(message: String, cause: Throwable?) : Exception(message, cause)
