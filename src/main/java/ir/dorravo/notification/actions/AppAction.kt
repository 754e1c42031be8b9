/*
 * Notification action that, when executed, logs and then starts the launch intent of the app's own
 * package, taking the Context from the ActionContext. It has no properties, so its JSON form is an
 * empty object.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonClass

import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

@JsonClass(generateAdapter = true)
class AppAction : NotificationAction {
    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing App Action")

        with(actionContext.context) {
            // packageName here is the Context's own package, so the app launches itself rather
            // than another app.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(intent)
        }
    }
}
