/*
 * Notification action that asks the app installer to download and install a package. execute
 * forwards the message id, package name, download URL, run-immediately flag, file title and
 * install time, but only when the download URL passes isValidWebUrl.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.ActionContext
import ir.dorravo.notification.push.AppInstallException
import ir.dorravo.notification.utils.Time
import ir.dorravo.notification.utils.isValidWebUrl
import ir.dorravo.notification.utils.log.Plog

/**
 * open_immediate defaults to true when the key is absent, so the installer then receives
 * runInstantly true.
 */
@JsonClass(generateAdapter = true)
class DownloadAppAction(
    @Json(name = "dl_url")
    val downloadUrl: String,
    @Json(name = "package_name")
    val packageName: String,
    @Json(name = "open_immediate")
    val openImmediate: Boolean = true,
    @Json(name = "notif_title")
    val fileTitle: String? = null,
    @Json(name = "time_to_install")
    val timeToInstall: Time? = null
) : NotificationAction {

    @Throws(AppInstallException::class)
    override fun execute(actionContext: ActionContext) {
        Plog.info("Notification", "Notification Action", "Executing Download App Action")

        // When the URL fails the check, nothing happens after the log line: no exception is thrown
        // and no other work is done.
        if (downloadUrl.isValidWebUrl()) {
            actionContext.notificationComponent.appInstaller().downloadAndInstallApp(
                messageId = actionContext.notification.messageId,
                packageName = packageName,
                downloadUrl = downloadUrl,
                runInstantly = openImmediate,
                fileTitle = fileTitle,
                timeToInstallModel = timeToInstall
            )
        }
    }
}
