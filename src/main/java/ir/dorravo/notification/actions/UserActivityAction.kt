/*
 * Starts an activity of the host app by class name, passing one optional string extra. The
 * new-task flag lets a non-activity context start it. Only activityClassName is required, and the
 * extra may be null.
 */
package ir.dorravo.notification.actions

import android.content.Intent
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

/**
 * Opens the host app's activity named [activityClassName], handing it [activityExtra] under
 * [EXTRA_ACTIVITY].
 */
@JsonClass(generateAdapter = true)
class UserActivityAction(
    val activityExtra: String?,
    val activityClassName: String
) : NotificationAction {

    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing User Activity Action")
        with(actionContext.context) {
            // setClassName with this context binds the component to the host package. Nothing is
            // caught here, so a class name that resolves to no activity throws out of execute as
            // it is.
            startActivity(
                Intent().setClassName(this, activityClassName)
                    .putExtra(EXTRA_ACTIVITY, activityExtra)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    companion object {
        const val EXTRA_ACTIVITY = "activity_extra"
    }
}
