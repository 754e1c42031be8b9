package ir.dorravo.notification.factory.core

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Completable
import io.reactivex.Observable
import ir.dorravo.notification.ManifestConfigLoader
import ir.dorravo.notification.factory.core.pipeline.ErrorRethrower
import ir.dorravo.notification.factory.core.pipeline.FcmInboundHub
import ir.dorravo.notification.factory.core.pipeline.FirebaseServiceManager
import ir.dorravo.notification.factory.core.pipeline.MessageIdPredicate
import ir.dorravo.notification.factory.core.pipeline.RemoteMessageSender
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.messaging.UpstreamParcel
import javax.inject.Inject

/**
 * The FCM courier: a parcel goes to FCM as one upstream message, its id the parcel's, its data the
 * parcel's keys (values that are not text as JSON), and the send is done when FCM acknowledges
 * that id or fails it. It is one of the couriers in [tasks] once Firebase is up.
 */
class FcmSetup @Inject constructor(
    private val moshi: MoshiWrapper,
    val fcmServiceManager: FirebaseServiceManager,
    private val hub: FcmInboundHub,
    private val manifest: ManifestConfigLoader
) : Courier {
    override val name = "FCM"

    /** the couriers parcels go through, in order; the initializer adds the FCM one when Firebase is up */
    val tasks: MutableList<Courier> = mutableListOf()
    val courierStream: Observable<Courier> get() = Observable.defer { Observable.fromIterable(tasks.toList()) }

    val postOffice: PostOffice get() = hub.postOffice
    val context get() = fcmServiceManager.context
    /** the courier that the FCM task puts among the couriers */
    val courier: Courier get() = this

    @Suppress("UNCHECKED_CAST")
    override fun sendParcel(parcel: UpstreamParcel): Completable {
        val json = moshi.adapter(UpstreamParcel::class.java).toJsonValue(parcel) as Map<String, Any?>
        val data = json.mapValues { (_, value) -> value as? String ?: hub.anyAdapter.toJson(value) }
        val message = RemoteMessage.Builder("${manifest.fcmSenderId}@fcm.googleapis.com")
            .setMessageId(parcel.parcelId)
            .setData(data)
            .build()
        return hub.messageEvents
            .filter(MessageIdPredicate(message))
            .take(1)
            .doOnNext(ErrorRethrower())
            .ignoreElements()
            .doOnSubscribe(RemoteMessageSender(hub, message))
    }
}
