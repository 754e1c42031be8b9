/*
 * Exception with a message and optional cause, visible only inside this module.
 */
package ir.dorravo.notification.actions

internal class ActionException(message: String, cause: Throwable?) : Exception(message, cause)
