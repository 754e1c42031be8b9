package ir.dorravo.notification.factory.core

import android.content.Context
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.messaging.UpstreamParcel
import ir.dorravo.notification.utils.Time
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.rx.PublishRelay

/**
 * Where upstream messages wait for a parcel: the [messageStore], the requests to send them
 * ([sendRequests]), the [stamper] of the parcels, and whether the server has registered this
 * device.
 */
class ParcelStore(
    val messageStore: UpstreamMessageStore,
    val stamper: ParcelStamper,
    context: Context
) {
    private val preferences = context.getSharedPreferences("notification_parcel_store", Context.MODE_PRIVATE)

    /** A request to send what is waiting: how soon, and whether the messages may wait in a buffer. */
    class SendRequest(val priority: SendPriority, val buffered: Boolean)

    val sendRequests: PublishRelay<SendRequest> = PublishRelay.create()

    /** when set, every waiting message counts towards the buffer, not only the buffered ones */
    var bufferingEnabled: Boolean = false

    var isRegistered: Boolean
        get() = preferences.getBoolean("registered", false)
        set(value) = preferences.edit().putBoolean("registered", value).apply()

    /** The parcel's messages go in flight with [courierName]. */
    fun save(parcel: UpstreamParcel, courierName: String) {
        val now = TimeUtils.now()
        val ids = parcel.messages.map { it.messageId }.toSet()
        messageStore.all().filter { it.id in ids }
            .forEach { it.updateState(UpstreamMessageState.InFlight(now, parcel.parcelId, courierName)) }
    }

    companion object {
        /** How long [message] has been in flight at [time]; one not in flight counts from [time]. */
        fun inFlightTime(owner: ParcelStore, time: Time, message: StoredMessage): Time =
            time - ((message.state as? UpstreamMessageState.InFlight)?.time ?: time)
    }
}
