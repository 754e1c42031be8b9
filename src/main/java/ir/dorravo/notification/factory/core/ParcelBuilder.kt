/*
 * Wraps a batch of upstream messages into a parcel whose id is derived from those same messages by
 * generateParcelId.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.messaging.UpstreamParcel

class ParcelBuilder : Function<List<UpstreamMessage>, UpstreamParcel> {
    override fun apply(messages: List<UpstreamMessage>): UpstreamParcel =
            UpstreamParcel(UpstreamParcel.generateParcelId(messages), messages)
}
