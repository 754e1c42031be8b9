package ir.dorravo.notification.builder

import io.reactivex.Observable
import ir.dorravo.notification.internal.DelayedNotificationMapper
import ir.dorravo.notification.internal.NotificationException
import ir.dorravo.notification.internal.PendingNotificationMapper
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.utils.ApplicationInfoHelper
import ir.dorravo.notification.utils.Storage
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.rx.PublishRelay
import javax.inject.Inject

/**
 * Keeps the notifications that wait on the app, across restarts: the update notification (one
 * that asks for a newer app version), published again at start at most once a day while the app
 * is older, and the delayed notification, published at the app's next start. It also carries the
 * counts [dispatch]ed to the notification builder (see [DispatchAction]).
 */
class AppInfoProcessor @Inject constructor(
    val applicationInfoHelper: ApplicationInfoHelper,
    storage: Storage
) : PendingNotificationMapper, DelayedNotificationMapper {
    private val times = storage.createStoredMap("notification_app_info_times", Long::class.javaObjectType)
    private val messages = storage.createStoredMap("notification_app_info_messages", NotificationMessage::class.java)
    private val dispatches = PublishRelay.create<Int>()

    override val appInfoProcessor: AppInfoProcessor
        get() = this

    /** When the update notification was kept, or -1. */
    val cachedAtStore = StoredValue(times, "cached_at") { -1L }
    val cachedMessage = StoredValue(messages, "cached") { throw NotificationException("No update notification kept") }

    /** When the delayed notification was kept, or -1. */
    val staleTimeStore = StoredValue(times, "stored_at") { -1L }
    val storedMessage = StoredValue(messages, "stored") { throw NotificationException("No delayed notification kept") }

    /** When an update notification was last published at start, or -1. */
    var lastUpdateTime: Long
        get() = times["last_update"] ?: -1L
        set(value) {
            times["last_update"] = value
        }

    /** The message the builder handles now, or a blank one before the first. */
    var currentMessage: NotificationMessage = NotificationMessage(
        "", null, null, null, null, null, null, null, null, null, null, ledColor = null, ticker = null,
        soundUrl = null, justImgUrl = null, notifChannelId = null, cancelUpdate = null, delayUntil = null,
        delay = null, oneTimeKey = null, tag = null, scheduledTime = null, updateToAppVersion = null,
        badgeState = null, customContent = null
    )

    val onDispatch: Observable<Int> = dispatches

    fun dispatch(count: Int) = dispatches.accept(count)

    fun cache(message: NotificationMessage) {
        cachedMessage.set(message)
        cachedAtStore.set(TimeUtils.nowMillis())
    }

    fun store(message: NotificationMessage) {
        storedMessage.set(message)
        staleTimeStore.set(TimeUtils.nowMillis())
    }

    fun clearCached() {
        cachedMessage.delete()
        cachedAtStore.delete()
    }

    fun clearStored() {
        storedMessage.delete()
        staleTimeStore.delete()
    }

    /** The delayed notification is taken for publishing. */
    fun clear() = clearStored()

    class StoredValue<T>(
        private val map: MutableMap<String, T>,
        private val key: String,
        private val default: () -> T
    ) {
        fun get(): T = map[key] ?: default()

        fun set(value: T) {
            map[key] = value
        }

        fun delete() {
            map.remove(key)
        }
    }
}
