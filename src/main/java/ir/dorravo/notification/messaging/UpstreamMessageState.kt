package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonClass
import ir.dorravo.notification.utils.Time

/**
 * Where a stored upstream message is on its way to the server.
 */
@JsonClass(generateAdapter = true)
sealed class UpstreamMessageState {
    /**
     * Waiting to be put in a parcel.
     */
    class Pending : UpstreamMessageState()

    /**
     * Waiting to be sent at once, without waiting to fill a parcel.
     */
    class Ready : UpstreamMessageState()

    /**
     * Handed to a courier at [time] in parcel [parcelId], for [reason] (the courier that took it);
     * not yet acknowledged.
     */
    class InFlight(val time: Time, val parcelId: String, val reason: String) : UpstreamMessageState()

    /**
     * Acknowledged as received, in parcel [parcelId] sent by [courier].
     */
    class Sent(val parcelId: String, val courier: String) : UpstreamMessageState()
}
