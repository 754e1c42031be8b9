/*
 * Handles the UI side of a notification action read from a Bundle: only a click on a button
 * cancels the notification, keyed by its tag-or-id hash, and closes system dialogs; plain clicks,
 * dismissals and other actions change nothing here.
 */
package ir.dorravo.notification.builder

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.push.NotificationActionService
import java.util.concurrent.Callable

class NotificationActionCallable(
    val service: NotificationActionService,
    val bundle: Bundle,
    val message: NotificationMessage
) : Callable<Unit> {

    override fun call() {
        val action = bundle.getString("response_action")
        val buttonId = if (bundle.containsKey("button_id")) {
            bundle.getString("button_id", "")
        } else {
            null
        }

        val notificationManager = service.context()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if ("clicked" == action && buttonId != null) {
            notificationManager.cancel(message.getTagOrIdHash())

            // Collapses the status bar shade after the button click.
            service.context().sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }
}
