package ir.dorravo.notification.factory.core

import io.reactivex.Single
import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.SchedulerProvider
import javax.inject.Inject

/**
 * The upstream sender: puts the waiting messages in parcels, a parcel per group and at most
 * `upstream_parcel_size` messages (config, default 10), and hands each to the couriers.
 */
class NotificationController @Inject constructor(
    val postOffice: PostOffice,
    val fcmSetup: FcmSetup,
    val moshi: MoshiWrapper
) : UpstreamSender {
    override val couriers: FcmSetup get() = fcmSetup
    override val store: ParcelStore get() = postOffice.parcelStore

    @JvmOverloads
    fun send(message: UpstreamMessage, priority: SendPriority = SendPriority.SOON) = postOffice.send(message, priority)

    /** Sends every waiting message; true when each parcel is done with. */
    fun sendPending(): Single<Boolean> =
        store.messageStore.readMessage()
            .filter(PendingFilter)
            .groupBy<Any> { it.key ?: "" }
            .flatMap(ParcelGroupFlow(store, postOffice.config.getInteger("upstream_parcel_size", 10)))
            .flatMapSingle(ParcelSendFlow(this))
            .all { it }
            .subscribeOn(SchedulerProvider.scheduler)
}
