/*
 * Stamps a parcel: asks the stamper from the group flow's store for stamps, lets that stamper
 * apply them to the parcel, then pairs the final stamp map with the parcel.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.Single
import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamParcel

class ParcelStampMapper(private val groupFlow: ParcelGroupFlow) : Function<UpstreamParcel, Single<StampedParcel>> {
    override fun apply(parcel: UpstreamParcel): Single<StampedParcel> {
        val stamper = groupFlow.store.stamper
        return stamper.createStamp(parcel)
                .map(ParcelStampedMapper(stamper, parcel))
                .map(ParcelWrapper(parcel))
    }
}
