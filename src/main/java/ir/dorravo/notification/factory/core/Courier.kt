package ir.dorravo.notification.factory.core

import io.reactivex.Completable
import ir.dorravo.notification.messaging.UpstreamParcel

/**
 * A channel through which upstream parcels are sent.
 **/
interface Courier {
    /**
     * Sends the given parcel.
     * @return Completable that completes once the parcel was sent and errors otherwise
     **/
    fun sendParcel(parcel: UpstreamParcel): Completable

    /**
     * Name of this courier, stored along with the parcels sent through it.
     * @return Name of this Courier as String
     **/
    val name: String
}
