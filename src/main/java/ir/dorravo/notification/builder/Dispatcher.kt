package ir.dorravo.notification.builder

import android.content.Context
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.push.InteractionStats
import ir.dorravo.notification.push.NotificationButtonData
import ir.dorravo.notification.push.NotificationData
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.utils.Storage
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.applyShortcutBadge
import javax.inject.Inject

/**
 * Follows each published notification until the user acts on it: its publish time, the launcher
 * badge count, and the host app's listener; it also hands the interaction reports to the post
 * office.
 */
class Dispatcher @Inject constructor(
    val postOffice: PostOffice,
    val config: NotificationSettings,
    storage: Storage,
    val appInfoProcessor: AppInfoProcessor
) {
    val interactionStats: MutableMap<String, InteractionStats> =
        storage.createStoredMap("notification_interactions", InteractionStats::class.java)

    val badgeCounter = BadgeCounter(storage.createStoredMap("notification_badge", Int::class.javaObjectType))

    fun findStats(messageId: String): InteractionStats? = interactionStats[messageId]

    fun buildNotificationData(message: NotificationMessage) = NotificationData(
        message.messageId, message.title, message.content, message.bigTitle, message.bigContent,
        message.summary, message.imageUrl, message.iconUrl, message.customContent,
        message.buttons.map { NotificationButtonData(it.id, it.text, it.icon) }
    )

    /**
     * A notification was posted: its publish time is kept, the badge counts it (by its badge
     * number, or 1), and the listener hears of it.
     */
    fun onPublished(context: Context, message: NotificationMessage) {
        appInfoProcessor.currentMessage = message
        interactionStats[message.messageId] = InteractionStats(message.messageId, publishTime = TimeUtils.now())
        setBadge(context, badgeCounter.count + (message.badgeState ?: 1))
        config.notificationListener?.let { listener ->
            val data = buildNotificationData(message)
            BackgroundRunner.execute { listener.onNotification(data) }
        }
    }

    fun setBadge(context: Context, count: Int) {
        badgeCounter.count = count
        applyShortcutBadge(context, count)
    }

    class BadgeCounter(private val store: MutableMap<String, Int>) {
        var count: Int
            get() = store["count"] ?: 0
            set(value) {
                store["count"] = value
            }
    }
}
