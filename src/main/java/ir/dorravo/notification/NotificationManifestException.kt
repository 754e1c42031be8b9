/*
 * A `NotificationException` that carries only a message, thrown by `ManifestConfigLoader`.
 */
package ir.dorravo.notification

import ir.dorravo.notification.internal.NotificationException

class NotificationManifestException(message: String) : NotificationException(message)
