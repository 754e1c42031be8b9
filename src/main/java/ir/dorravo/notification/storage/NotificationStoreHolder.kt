package ir.dorravo.notification.storage

import ir.dorravo.notification.di.NotificationComponent

object NotificationStoreHolder {
    /**
     * Null until assigned, so readers must handle the unset case.
     */
    var store: NotificationComponent? = null
}
