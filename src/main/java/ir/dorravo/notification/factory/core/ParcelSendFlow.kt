package ir.dorravo.notification.factory.core

import io.reactivex.Single
import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamParcel
import ir.dorravo.notification.utils.log.Plog

/**
 * Tries couriers in stream order until one gives a result other than Unavailable.
 */
class ParcelSendFlow(val sender: UpstreamSender) : Function<UpstreamParcel, Single<Boolean>> {

    override fun apply(parcel: UpstreamParcel): Single<Boolean> =
        if (parcel.messages.isEmpty()) {
            // The parcel is reported as handled, so it is not retried.
            Plog.warn("Messaging", "Attempting to send empty parcel, ignoring parcel")
            Single.just(true)
        } else {
            // Couriers are tried one after another. Each tried courier's result is collected, and
            // the whole list is then judged by SendResultEvaluator.
            sender.couriers.courierStream
                .concatMapSingle(ParcelSendMapper(this, parcel))
                .takeUntil(ParcelAbortPredicate())
                .toList()
                .map(SendResultEvaluator(this, parcel))
        }
}
