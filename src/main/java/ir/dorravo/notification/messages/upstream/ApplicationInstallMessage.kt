/*
 * Describes an upstream report on whether the application from the message identified by
 * originalMessageId was installed. It carries the previous version, application details and four
 * optional timestamps read through the @Seconds qualifier. It extends BaseMessage with 45 and a
 * factory building ApplicationInstallMessageJsonAdapter.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage
import ir.dorravo.notification.messages.common.ApplicationDetail
import ir.dorravo.notification.utils.Seconds
import ir.dorravo.notification.utils.Time

/**
 * Report application installation/failed after download of application.
 */
@JsonClass(generateAdapter = true)
class ApplicationInstallMessage
/**
 * Internal, so only code in this module can create the report directly.
 */
internal constructor(
        @Json(name = "orig_msg_id")
        val originalMessageId: String,
        @Json(name = "status")
        val status: InstallStatus,
        @Json(name = "prev_version")
        val previousVersion: String? = null,
        @Json(name = "app_info")
        val appInfo: ApplicationDetail? = null,
//		Apk publish time
        @Json(name = "pub_time")
        @Seconds
        val publishedAt: Time? = null,
//		Apk click time
        @Json(name = "click_time")
        @Seconds
        val clickedAt: Time? = null,
//		Apk download complete time
        @Json(name = "dl_time")
        @Seconds
        val downloadedAt: Time? = null,
//		Apk install check time
        @Json(name = "install_check_time")
        @Seconds
        val installCheckedAt: Time? = null,
) : BaseMessage<ApplicationInstallMessage>(45, { ApplicationInstallMessageJsonAdapter(it) }) {
    // Moshi maps the constants to "installed" and "not_installed" through their @Json names, and
    // any other string fails to parse.
    enum class InstallStatus {
        @Json(name = "installed")
        INSTALLED,

        @Json(name = "not_installed")
        NOT_INSTALLED
    }
}
