package ir.dorravo.notification.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.utils.log.Plog

/**
 * Starts an activity by an implicit intent: [action] (a view by default) on [uri], with the
 * given categories. When one of the apps named by [marketPackageName] and then [resolvers] can
 * handle the intent, the first such app is asked to.
 */
@JsonClass(generateAdapter = true)
open class IntentAction(
    @Json(name = "uri") val uri: String? = null,
    @Json(name = "action") val action: String? = null,
    @Json(name = "category") val category: List<String>? = null,
    @Json(name = "market_package_name") val marketPackageName: String? = null,
    @Json(name = "resolvers") val resolvers: List<String>? = null
) : NotificationAction {

    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Intent Action")
        startIntent(actionContext, uri, action ?: Intent.ACTION_VIEW)
    }

    fun startIntent(actionContext: ActionContext, uri: String?, action: String) {
        val context = actionContext.context
        val intent = Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        uri?.let { intent.data = Uri.parse(it) }
        category?.forEach { intent.addCategory(it) }
        val handlers = context.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.packageName }
        (listOfNotNull(marketPackageName) + resolvers.orEmpty()).firstOrNull { it in handlers }?.let { intent.setPackage(it) }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            throw ActionException("No app can handle the intent of action $action", e)
        }
    }
}
