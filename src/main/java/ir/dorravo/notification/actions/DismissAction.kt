package ir.dorravo.notification.actions

import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.Action2
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

/**
 * Has no fields, and executing it only writes a log line.
 */
@JsonClass(generateAdapter = true)
class DismissAction : Action2 {

    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Dismiss Action")
    }
}
