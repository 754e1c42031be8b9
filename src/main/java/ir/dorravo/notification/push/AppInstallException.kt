/*
 * Module-internal exception that wraps a message together with an optional underlying cause.
 */
package ir.dorravo.notification.push

internal class AppInstallException(
    message: String,
    cause: Throwable?
) : Exception(message, cause)
