/*
 * Declares an Exception subclass carrying a required message plus an optional underlying cause.
 */
package ir.dorravo.notification.messaging

class MessageRestoreException(message: String, cause: Throwable?) : Exception(message, cause)
