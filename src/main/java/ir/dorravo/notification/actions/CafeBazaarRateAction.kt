package ir.dorravo.notification.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

/**
 * Opens the host app's rating page in the Cafe Bazaar store app.
 */
@JsonClass(generateAdapter = true)
class CafeBazaarRateAction : NotificationAction {
    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Cafe Bazaar Rate Action")
        with(actionContext.context) {
            // packageName is the context's own package, so the page is always the host app's.
            // setPackage restricts the intent to the store app, so no other handler receives it.
            val intent = Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=$packageName"))
                .setPackage("com.farsitel.bazaar")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // The original exception is kept as the cause.
                throw ActionException("Cafe Bazaar is not installed", e)
            }
        }
    }
}
