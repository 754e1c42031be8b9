package ir.dorravo.notification.factory.core.pipeline

import android.content.Context
import ir.dorravo.notification.factory.core.Courier
import ir.dorravo.notification.factory.core.ParcelStore
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.messaging.UpstreamParcel
import ir.dorravo.notification.messaging.fcm.FirebaseNotInitializedException
import io.reactivex.Completable

/**
 * The FCM courier as it joins the couriers once Firebase is up: it sends through [courier] while
 * Firebase stays initialized, and on joining asks for the messages that waited for it to be sent.
 */
class FcmInitTask(
    postOffice: PostOffice,
    private val fcmServiceManager: FirebaseServiceManager,
    val context: Context,
    private val courier: Courier
) : Courier by courier {
    init {
        postOffice.parcelStore.sendRequests.accept(ParcelStore.SendRequest(SendPriority.SOON, false))
    }

    override fun sendParcel(parcel: UpstreamParcel): Completable =
        if (fcmServiceManager.initialized) courier.sendParcel(parcel)
        else Completable.error(FirebaseNotInitializedException("Firebase is not initialized", null))
}
