/*
 * Process-wide mutable slot for the NotificationComponent, null until assigned.
 */
package ir.dorravo.notification.storage

import ir.dorravo.notification.di.NotificationComponent

object NotificationComponentHolder {
    var component: NotificationComponent? = null
}
