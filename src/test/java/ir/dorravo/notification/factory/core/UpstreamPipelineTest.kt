/*
 * Follows upstream messages through the post office. A message sent with IMMEDIATE priority is
 * stored, packed into a parcel and handed to the FCM courier, and the test reads the sent map
 * through sentToFcm. The stored entry is InFlight with the parcel id, becomes Pending with its FCM
 * attempt count raised after a send error, and becomes Sent once FCM confirms the parcel, after
 * which it leaves the store. The second test checks that a courier added after FCM never receives
 * a parcel FCM already took.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.Completable
import ir.dorravo.notification.SdkTestSupport
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.SdkTestSupport.await
import ir.dorravo.notification.SdkTestSupport.sentToFcm
import ir.dorravo.notification.messages.upstream.TagSubscriptionMessage
import ir.dorravo.notification.messages.upstream.TopicStatusMessage
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.messaging.UpstreamParcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The upstream pipeline: store, batch, send through FCM, acknowledge; fail and retry. */
@RunWith(RobolectricTestRunner::class)
class UpstreamPipelineTest {
    private lateinit var component: NotificationComponent
    private val store get() = component.postOffice().messageStore

    @Before
    fun start() {
        component = SdkTestSupport.start()
    }

    @Test
    fun aMessageGoesToFcmInAStampedParcelIsSentAgainAfterAFailureAndIsDoneWithOnAcknowledgement() {
        component.postOffice().send(TagSubscriptionMessage(mapOf("color" to "blue")), SendPriority.IMMEDIATE)
        await { sentToFcm().isNotEmpty() }
        val sent = sentToFcm().single()
        // The parcel carries each message's JSON under t<type>, lists those keys in "types" and
        // names the app.
        assertEquals("1234@fcm.googleapis.com", sent["google.to"])
        assertTrue(sent["t64"]!!.contains(""""added_tags":{"color":"blue"}"""))
        assertEquals("""["t64"]""", sent["types"])
        assertEquals("app", sent["app_id"])
        val stored = store.all().single()
        // The stored message records the google.message_id of its parcel while InFlight. The error
        // and acknowledgement callbacks below are matched by that id.
        assertEquals(sent["google.message_id"], (stored.state as UpstreamMessageState.InFlight).parcelId)

        // Reports a send failure for that parcel id, as FCM's error callback would.
        SdkTestSupport.fcm(component).onSendError(sent["google.message_id"]!!, Exception("no route"))
        await { stored.state is UpstreamMessageState.Pending && stored.attempts["FCM"] == 1 }

        // the next run of the sender takes the failed message again, with the new one
        component.postOffice().send(TopicStatusMessage("news_app", 0), SendPriority.IMMEDIATE)
        await { sentToFcm().size == 2 }
        // The second parcel carries both the retried tag message and the new topic message.
        val again = sentToFcm()[1]
        assertTrue(again["t64"]!!.contains(""""color":"blue""""))
        assertTrue(again["t12"]!!.contains(""""topic":"news_app""""))

        SdkTestSupport.fcm(component).onMessageSent(again["google.message_id"]!!)
        // The reference read earlier sees the new state, so the store updates its entries in place
        // before dropping them.
        await { stored.state is UpstreamMessageState.Sent && store.all().isEmpty() }
    }

    @Test
    fun aParcelThatTheFirstCourierSendsIsNotHandedToTheNext() {
        val other = mutableListOf<UpstreamParcel>()
        // Adds a second courier to the setup's task list, after the FCM one.
        component.fcmSetup().tasks.add(object : Courier {
            override val name = "other"
            override fun sendParcel(parcel: UpstreamParcel) = Completable.fromAction { other.add(parcel) }
        })
        component.postOffice().send(TagSubscriptionMessage(mapOf("color" to "blue")), SendPriority.IMMEDIATE)
        await { sentToFcm().isNotEmpty() }
        SdkTestSupport.fcm(component).onMessageSent(sentToFcm().single()["google.message_id"]!!)
        await { store.all().isEmpty() }
        // FCM took and acknowledged the parcel, so the other courier never saw it.
        assertTrue(other.isEmpty())
    }
}
