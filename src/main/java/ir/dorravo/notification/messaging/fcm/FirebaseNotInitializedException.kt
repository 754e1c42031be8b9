/*
 * Exception type with a message and a nullable cause, usable only inside this module.
 */
package ir.dorravo.notification.messaging.fcm

internal class FirebaseNotInitializedException(message: String, cause: Throwable?) : Exception(message, cause)
