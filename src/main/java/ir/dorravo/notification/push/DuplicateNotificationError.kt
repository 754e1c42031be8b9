/*
 * Module-internal error type that, despite its name, extends Exception and carries a message and
 * an optional cause.
 */
package ir.dorravo.notification.push

internal class DuplicateNotificationError(
    message: String,
    cause: Throwable?
) : Exception(message, cause)
