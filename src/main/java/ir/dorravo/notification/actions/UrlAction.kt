/*
 * Opens a URL through an intent. The inherited uri takes priority over url, and the inherited
 * action defaults to ACTION_VIEW, so with uri null and url set, url is started with ACTION_VIEW.
 */
package ir.dorravo.notification.actions

import android.content.Intent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

@JsonClass(generateAdapter = true)
class UrlAction(@Json(name = "url") val url: String?) : IntentAction() {

    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Url Action")
        val actionName = action ?: Intent.ACTION_VIEW
        val uriString = uri ?: url
        startIntent(actionContext, uriString, actionName)
    }
}
