/*
 * Sends one parcel through one courier and yields the outcome as a SendResult; ParcelSendFlow
 * applies it to each courier in turn, and every result, including the empty-parcel shortcut,
 * passes through SendSuccessConsumer.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.Single
import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamParcel
import java.util.concurrent.TimeUnit

class ParcelSendMapper(
    val sendFlow: ParcelSendFlow,
    val parcel: UpstreamParcel
) : Function<Courier, Single<UpstreamSender.SendResult>> {

    override fun apply(courier: Courier): Single<UpstreamSender.SendResult> =
        (if (parcel.messages.isEmpty()) {
            // An empty parcel counts as sent, without saving it or contacting the courier.
            Single.just<UpstreamSender.SendResult>(UpstreamSender.SendResult.Success)
        } else {
            // Saving runs as soon as apply is called, before the send is subscribed, and records
            // this courier's name with the parcel.
            sendFlow.sender.store.save(parcel, courier.name)
            // A send still pending after five minutes becomes an error, which TimeoutErrorMapper
            // then turns into a result.
            courier.sendParcel(parcel).timeout(5, TimeUnit.MINUTES)
                .toSingleDefault(UpstreamSender.SendResult.Success as UpstreamSender.SendResult)
                .onErrorResumeNext(TimeoutErrorMapper)
        }).doOnSuccess(SendSuccessConsumer(this, courier))
}
