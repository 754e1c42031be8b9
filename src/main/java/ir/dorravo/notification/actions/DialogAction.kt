/*
 * Notification action that shows a popup by starting PopupDialogActivity: on execute it serializes
 * itself and the current notification to JSON strings and passes both as intent extras, from which
 * the activity can rebuild the dialog. Title and content may be null, while icon, buttons and
 * inputs fall back to null or empty lists.
 */
package ir.dorravo.notification.actions

import android.content.Intent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.messages.downstream.NotificationButton
import ir.dorravo.notification.messages.downstream.NotificationMessageJsonAdapter
import ir.dorravo.notification.ui.PopupDialogActivity
import ir.dorravo.notification.utils.log.Plog

@JsonClass(generateAdapter = true)
class DialogAction(
    @Json(name = "title") val title: String?,
    @Json(name = "content") val content: String?,
    @Json(name = "icon") val iconUrl: String? = null,
    @Json(name = "buttons") val buttons: List<NotificationButton> = emptyList(),
    @Json(name = "inputs") val inputs: List<String> = emptyList()
    ) : NotificationAction {

    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Dialog Action")

        with(Intent(actionContext.context, PopupDialogActivity::class.java)) {
            // Starting an activity from a non-activity Context requires NEW_TASK; NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the popup out of the back stack and the recents list.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

            action = "ir.dorravo.OPEN_DIALOG"

            val dialogActionAdapter = actionContext.moshi.adapter(DialogAction::class.java)

            // The notification adapter is built from the underlying actionContext.moshi.moshi
            // instance instead of being looked up through adapter().
            @Suppress("DEPRECATION")
            val notificationAdapter = NotificationMessageJsonAdapter(actionContext.moshi.moshi)
            // Inside with(Intent) a plain this is the Intent, so the qualified this@DialogAction
            // is needed to serialize the action itself.
            val actionJson = dialogActionAdapter.toJson(this@DialogAction)
            putExtra("data_action", actionJson)
            val notificationJson = notificationAdapter.toJson(actionContext.notification)
            putExtra("data_notification", notificationJson)

            // Starting the intent is the last step, so both extras are already attached when the
            // activity starts.
            actionContext.context.startActivity(this)
        }
    }
}
