package ir.dorravo.notification.factory.core

import io.reactivex.functions.Consumer
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.utils.log.Plog

/**
 * Looks at what a courier made of a parcel: messages still in flight after anything but a
 * success (a timeout, an error) wait again to be sent.
 */
class SendSuccessConsumer(private val mapper: ParcelSendMapper, private val courier: Courier) : Consumer<UpstreamSender.SendResult> {
    override fun accept(result: UpstreamSender.SendResult) {
        if (result is UpstreamSender.SendResult.Success) return
        Plog.warn("Messaging", "Sending parcel failed", "Id" to mapper.parcel.parcelId, "Courier" to courier.name,
            "Result" to result.javaClass.simpleName)
        mapper.sendFlow.sender.store.messageStore.all()
            .filter { (it.state as? UpstreamMessageState.InFlight)?.parcelId == mapper.parcel.parcelId }
            .forEach(StateReasonSetter(UpstreamMessageState.Pending())::accept)
    }
}
