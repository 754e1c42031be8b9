/*
 * Starts the SDK through SdkTestSupport and wires the token consumer the way the initializer does.
 * It then completes an FCM token request with "token-1" and checks that the token listener hears
 * it and that an upstream t10 message carrying it reaches FCM. The token state stays SYNCING until
 * a downstream t10 answer with status 0 arrives. After that, the device reads as registered, the
 * state is SYNCED, and the registration listener has fired.
 */
package ir.dorravo.notification

import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.InstanceIdResult
import ir.dorravo.notification.SdkTestSupport.await
import ir.dorravo.notification.SdkTestSupport.sentToFcm
import ir.dorravo.notification.messaging.fcm.TokenState
import ir.dorravo.notification.utils.rx.keepDoing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A token from FCM is told to the app's listener and registered with the server, whose answer marks the
 * device registered, which the registration listener hears.
 */
@RunWith(RobolectricTestRunner::class)
class FcmRegistrationTest {
    @Test
    fun aNewTokenIsRegisteredAndTheServersAnswerMarksTheDeviceRegistered() {
        val component = SdkTestSupport.start()
        // The test works on the registry's tokenStore, so its tokenState subject is the state that
        // the consumer and the assertions share.
        val registry = component.fcmRegistry()
        // as the initializer watches for new tokens
        registry.tokenStore.tokenState.filter(TokenGeneratedPredicate).keepDoing("FCM", onNext = FcmTokenConsumer(registry))
        // Before any token arrives, the device is not registered.
        assertFalse(MetrixNotification.isRegistered())
        val heard = mutableListOf<String>()
        var registered = false
        MetrixNotification.setTokenListener(object : MetrixNotification.TokenListener {
            override fun onToken(token: String) { heard.add(token) }
        })
        MetrixNotification.setRegistrationCompleteListener(object : MetrixNotification.Callback {
            override fun onComplete() { registered = true }
        })

        // FCM answers the SDK's token request
        registry.tokenStore.onComplete(Tasks.forResult(object : InstanceIdResult {
            override fun getId() = "iid"
            override fun getToken() = "token-1"
        }))
        // Checked right after onComplete without await, so the token listener is expected to be
        // called synchronously.
        assertEquals(listOf("token-1"), heard)
        // The upstream message is read back from the send broadcasts that SdkTestSupport.sentToFcm
        // collects.
        await { sentToFcm().any { it["t10"]?.contains(""""token":"token-1"""") == true } }
        // The token has been sent but not yet answered, so the state is SYNCING.
        assertTrue(registry.tokenStore.tokenState.value == TokenState.SYNCING)

        // Plays the server's answer as a downstream t10 message with status 0 and an empty error.
        SdkTestSupport.fcm(component).onMessageReceived(SdkTestSupport.downstream(mapOf(
            "message_id" to "r1", "t10" to """{"status":0,"error":""}""")))
        // All three conditions are awaited together because the answer is handled off the call.
        await { MetrixNotification.isRegistered() && registry.tokenStore.tokenState.value == TokenState.SYNCED && registered }
    }
}
