/*
 * Pairs a fixed parcel with the stamp map it receives, producing a StampedParcel.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamParcel

class ParcelWrapper(private val parcel: UpstreamParcel) : Function<Map<String, Any>, StampedParcel> {
    override fun apply(stamps: Map<String, Any>): StampedParcel =
            StampedParcel(parcel, stamps)
}
