/*
 * Notification action whose execution only writes an info log line; it declares no properties and
 * holds no state.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

@JsonClass(generateAdapter = true)
class FallbackAction : NotificationAction {
    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Fallback Action")
    }
}
