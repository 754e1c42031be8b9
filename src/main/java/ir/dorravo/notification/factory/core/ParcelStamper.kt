package ir.dorravo.notification.factory.core

import io.reactivex.Single
import ir.dorravo.notification.messaging.UpstreamParcel

/**
 * Stamps each parcel with what tells the server which device and app it comes from.
 */
class ParcelStamper(private val deviceInfo: DeviceInfo) {
    fun createStamp(parcel: UpstreamParcel): Single<Map<String, Any?>> = Single.fromCallable { deviceInfo.stamp() }

    /** The stamp without its empty values. */
    @Suppress("UNCHECKED_CAST")
    fun stamp(parcel: UpstreamParcel, stamps: Map<String, Any?>): Map<String, Any> =
        stamps.filterValues { it != null } as Map<String, Any>
}
