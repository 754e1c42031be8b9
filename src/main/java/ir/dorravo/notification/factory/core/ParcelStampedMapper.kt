/*
 * Delegates to the stamper's stamp, which turns raw stamps that may hold nulls into a non-null map
 * for this parcel.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamParcel

class ParcelStampedMapper(private val stamper: ParcelStamper, private val parcel: UpstreamParcel) : Function<Map<String, Any?>, Map<String, Any>> {
    override fun apply(stamps: Map<String, Any?>): Map<String, Any> = stamper.stamp(parcel, stamps)
}
