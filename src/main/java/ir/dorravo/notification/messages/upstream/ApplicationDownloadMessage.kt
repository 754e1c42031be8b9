package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage
import ir.dorravo.notification.utils.Seconds
import ir.dorravo.notification.utils.Time

/**
 * Report publish, click and downloaded time for that package name.
 */
@JsonClass(generateAdapter = true)
class ApplicationDownloadMessage(
        @Json(name = "orig_msg_id")
        val originalMessageId: String,
        @Json(name = "package_name")
        val packageName: String? = null,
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
) : BaseMessage<ApplicationDownloadMessage>(46, { ApplicationDownloadMessageJsonAdapter(it) })
