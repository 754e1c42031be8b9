/*
 * An `Exception` that carries a message and wraps its underlying cause.
 */
package ir.dorravo.notification

class TopicSubscriptionException(message: String, e: Throwable) : Exception(message, e)
