/*
 * Opens WebViewActivity for the JSON url when isValidWebUrl accepts it, passing the url and the
 * notification's message id as extras. Otherwise execution does nothing beyond logging.
 */
package ir.dorravo.notification.actions

import android.content.Intent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.ui.WebViewActivity
import ir.dorravo.notification.utils.isValidWebUrl
import ir.dorravo.notification.utils.log.Plog

@JsonClass(generateAdapter = true)
class WebViewAction(
    @Json(name = "url")
    val webUrl: String? = null
) : NotificationAction {

    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing WebView Action")

        when (webUrl.isValidWebUrl()) {
            true -> Intent(actionContext.context, WebViewActivity::class.java).apply {
                // Android requires NEW_TASK to start an activity from a non-Activity context, and
                // NO_HISTORY keeps the page off the back stack once the user leaves it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                putExtra("webview_url", webUrl)
                putExtra("original_msg_id", actionContext.notification.messageId)
                action = "ir.dorravo.SHOW_WEBVIEW"
            }.run { actionContext.context.startActivity(this) }
            false -> Unit
        }
    }
}
