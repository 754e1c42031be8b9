/*
 * Gathers what the FCM pipeline classes share: the post office, the inbound courier, the Firebase
 * manager, a relay of send-outcome events, and JSON adapters that are built from MoshiWrapper on
 * first use.
 */
package ir.dorravo.notification.factory.core.pipeline

import com.squareup.moshi.JsonAdapter
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messaging.DownstreamParcel
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.utils.rx.PublishRelay
import javax.inject.Inject

class FcmInboundHub @Inject constructor(
        val postOffice: PostOffice,
        val moshi: MoshiWrapper,

        val fcmInboundCourier: FcmInboundCourier,
        val fcmServiceManager: FirebaseServiceManager
) {
    /**
     * FcmMessageReceiver publishes a MessageEvent here on each send acknowledgement and a
     * SendFailedEvent on each send error.
     */
    val messageEvents: PublishRelay<MessageEvent> = PublishRelay.create()
    val parcelAdapter: JsonAdapter<DownstreamParcel> by lazy { moshi.adapter(DownstreamParcel::class.java) }
    val anyAdapter: JsonAdapter<Any> by lazy { moshi.adapter(Any::class.java) }
}
