/*
 * Bundles what an action needs while it runs: the notification message, an Android Context and the
 * Moshi wrapper, plus lazy access to the shared notification component.
 */
package ir.dorravo.notification.actionsupport

import android.content.Context
import ir.dorravo.notification.actions.ActionException
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationComponentHolder

class ActionContext(
    val notification: NotificationMessage,
    val context: Context,
    val moshi: MoshiWrapper
) {
    /**
     * Resolved on first read; a null holder value throws ActionException, and because a failed
     * lazy initialiser is not cached, the next read tries again.
     */
    val notificationComponent by lazy {
        NotificationComponentHolder.component
            ?: throw ActionException(
                "Unable to obtain Notification Component in action", null
            )
    }
}
