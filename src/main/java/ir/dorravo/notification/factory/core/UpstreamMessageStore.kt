package ir.dorravo.notification.factory.core

import android.content.Context
import com.squareup.moshi.JsonAdapter
import io.reactivex.Observable
import ir.dorravo.notification.messaging.PersistedUpstreamMessageWrapper
import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationConfig
import javax.inject.Inject

/**
 * The store of the upstream messages on their way to the server, kept in the private preferences
 * `notification_upstream_store` so that they outlive the process. A message restored there is
 * sent again as the JSON it was stored with.
 */
class UpstreamMessageStore @Inject constructor(
    private val moshi: MoshiWrapper,
    val config: NotificationConfig,
    context: Context
) : PendingCountStore {
    private val preferences = context.getSharedPreferences("notification_upstream_store", Context.MODE_PRIVATE)
    private val wrapperAdapter get() = moshi.adapter(PersistedUpstreamMessageWrapper::class.java)

    val adapter: JsonAdapter<UpstreamMessage> get() = moshi.adapter(UpstreamMessage::class.java)
    val storedMessages: MutableList<StoredMessage> = mutableListOf()
    /** the ids of the stored messages; a message with one of them is refused */
    val storedIds: MutableSet<String> = mutableSetOf()
    val pendingCounts: MutableMap<Int, Int> = mutableMapOf()
    override val counts: Map<Int, Int> get() = pendingCounts

    init {
        preferences.all.forEach { (key, value) ->
            try {
                val wrapper = wrapperAdapter.fromJson(value as String)!!
                storedMessages.add(StoredMessage(this, wrapper.messageId,
                    RawUpstreamMessage(wrapper.messageType, wrapper.messageId, wrapper.messageTimestamp, wrapper.messageData),
                    wrapper.sendPriority, true, wrapper.messageSize, wrapper.parcelGroupKey, wrapper.messageTimestamp,
                    wrapper.messageState, wrapper.expireAfter, wrapper.sendAttempts.toMutableMap()))
                storedIds.add(wrapper.messageId)
            } catch (e: Exception) {
                RestoreErrorLogger(e)
                preferences.edit().remove(key).apply()
            }
        }
        storedMessages.map { it.message.messageType }.distinct().forEach(::updatePendingCount)
    }

    fun all(): List<StoredMessage> = storedMessages.toList()

    fun readMessage(): Observable<StoredMessage> = Observable.defer { Observable.fromIterable(all()) }

    /** Writes the message as it is now; [immediate] writes at once rather than in the background. */
    fun persistMessage(message: StoredMessage, immediate: Boolean) {
        val wrapper = PersistedUpstreamMessageWrapper(message.message.messageType, message.id, message.sendPriority,
            adapter.toJsonValue(message.message) ?: emptyMap<String, Any>(), message.size, message.key, message.customExpiry,
            message.state, message.attempts, message.message.time)
        val editor = preferences.edit().putString(message.id, wrapperAdapter.toJson(wrapper))
        if (immediate) editor.commit() else editor.apply()
    }

    /** Forgets a message that needs no more sending. */
    fun removeMessage(message: StoredMessage) {
        storedMessages.remove(message)
        storedIds.remove(message.id)
        preferences.edit().remove(message.id).apply()
        updatePendingCount(message.message.messageType)
    }

    fun updatePendingCount(messageType: Int) {
        pendingCounts[messageType] = storedMessages.count { it.message.messageType == messageType }
    }
}
