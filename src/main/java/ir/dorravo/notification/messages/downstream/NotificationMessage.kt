/*
 * Models a downstream push message read from JSON by a Moshi-generated adapter, mapping wire keys
 * to properties and using the Kotlin defaults when a key is absent. The helper methods answer
 * questions about a decoded message: which key identifies it, whether it has text or media,
 * whether its LED color is numeric, and whether its sound URL is a valid web URL. The nested
 * Descriptor pairs that generated adapter with a message type number through AdapterProvider.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actions.AppAction
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.factory.core.AdapterProvider
import ir.dorravo.notification.utils.Millis
import ir.dorravo.notification.utils.Time
import ir.dorravo.notification.utils.isValidWebUrl
import java.util.Date

/**
 * Codegen emits NotificationMessageJsonAdapter, which Descriptor builds below. Because messageId
 * is non-null and has no default, JSON without "message_id" fails to parse, while nullable fields
 * without defaults simply become null.
 */
@JsonClass(generateAdapter = true)
data class NotificationMessage(
    @Json(name = "message_id")
    val messageId: String,
    @Json(name = "title")
    val title: String?,
    @Json(name = "content")
    val content: String?,
    @Json(name = "big_title")
    val bigTitle: String?,
    @Json(name = "big_content")
    val bigContent: String?,
    @Json(name = "summary")
    val summary: String?,
    @Json(name = "image")
    val imageUrl: String?,
    @Json(name = "icon")
    val iconUrl: String?,
    @Json(name = "notif_icon")
    val smallIcon: String?,
    @Json(name = "notif_icon_url")
    val smallIconUrl: String?,
    @Json(name = "big_icon")
    val bigIconUrl: String?,
    @Json(name = "buttons")
    val buttons: List<NotificationButton> = emptyList(),
    @Json(name = "action")
    val action: NotificationAction = defaultAction,
    @Json(name = "priority")
    val priority: Int = 2,
    @Json(name = "use_pushe_mini_icon")
    val useMetrixNotificationIcon: Boolean = false,
    @Json(name = "led_color")
    val ledColor: String?,
    @Json(name = "led_on")
    val ledOnTime: Int = 500,
    @Json(name = "led_off")
    val ledOffTime: Int = 1000,
    @Json(name = "wake_screen")
    val wakeScreen: Boolean = false,
    @Json(name = "ticker")
    val ticker: String?,
    @Json(name = "sound_url")
    val soundUrl: String?,
    @Json(name = "show_app")
    val showNotification: Boolean = true,
    @Json(name = "bg_url")
    val justImgUrl: String?,
    @Json(name = "permanent")
    val permanentPush: Boolean = false,
    @Json(name = "forcePublish")
    val forcePublish: Boolean = false,
    @Json(name = "notif_channel_id")
    val notifChannelId: String?,
    @Json(name = "cancel_update")
    val cancelUpdate: String?,
    @Json(name = "delay_until")
    val delayUntil: String?,
    @Millis
    @Json(name = "delay")
    val delay: Time?,
    @Json(name = "otk")
    val oneTimeKey: String?,
    @Json(name = "tag")
    val tag: String?,
    @Json(name = "scheduled_time")
    val scheduledTime: Date?,
    @Json(name = "av_code")
    val updateToAppVersion: Long?,
    @Json(name = "badge_count")
    val badgeState: Int?,
    @Json(name = "custom_content")
    val customContent: Map<String, Any>?,
    @Json(name = "allow_multi_publish")
    val allowDuplicates: Boolean = false
) {
    // Picks an identifying hash: a tag that is null, empty or whitespace-only (for example "  ")
    // falls back to the messageId hash, so any messages sharing a non-blank tag get the same
    // value.
    fun getTagOrIdHash(): Int {
        return if (tag.isNullOrBlank()) {
            messageId.hashCode()
        } else {
            tag.hashCode()
        }
    }

    /**
     * Checks if led color is a numeric value.
     */
    fun hasNumericLedColor() = ledColor != null && ledColor.matches(Regex("-?\\d+\\.?\\d*"))

    fun hasTitleOrContent(): Boolean {
        // Returns true if at least one of title or content has non-whitespace text; for example, a
        // null title with content " " gives false.
        return !(title.isNullOrBlank() && content.isNullOrBlank())
    }

    // A null soundUrl short-circuits to false without running the URL check.
    fun hasValidSoundUrl() = soundUrl?.isValidWebUrl() ?: false

    // Only these five fields are checked, and blank strings count as absent.
    fun hasAnyMediaUrl() = arrayOf(imageUrl, iconUrl, smallIconUrl, soundUrl, justImgUrl).any { !it.isNullOrBlank() }

    companion object {
        /**
         * One shared instance is used by every message whose JSON omits "action".
         */
        val defaultAction = AppAction()
    }

    // Wraps the Moshi-generated adapter and passes messageType through unchanged.
    class Descriptor(messageType: Int) : AdapterProvider<NotificationMessage>(messageType, {
        /**
         * The generated adapter is built from whatever AdapterProvider passes to this lambda,
         * which in Moshi codegen is the Moshi instance.
         */
        NotificationMessageJsonAdapter(it)
    })
}
