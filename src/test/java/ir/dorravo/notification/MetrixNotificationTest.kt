/*
 * Tests MetrixNotification's public calls under Robolectric. The first test creates the
 * initializer that the manifest declares, which stops at the app-id check and leaves no component.
 * Every other test calls SdkTestSupport.start, which builds the component and publishes it in
 * NotificationComponentHolder the way start does after that check. The tests then cover device id,
 * stored tasks, channels, user ids, sending to another user and the FCM handler. The holder is
 * static state shared across tests, so the tests that need it empty set it to null first.
 */
package ir.dorravo.notification

import android.app.NotificationManager
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import ir.dorravo.notification.SdkTestSupport.await
import ir.dorravo.notification.SdkTestSupport.sentToFcm
import ir.dorravo.notification.SdkTestSupport.stored
import ir.dorravo.notification.internal.NotificationInitializer
import ir.dorravo.notification.internal.task.StoredTaskInfo
import ir.dorravo.notification.messages.upstream.UserIdUpdateMessage
import ir.dorravo.notification.push.UserNotification
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.tasks.UpstreamFlushTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The SDK's public calls, behind the key check but for the first. */
@RunWith(RobolectricTestRunner::class)
class MetrixNotificationTest {
    /**
     * A getter reads the current application on each use instead of keeping one from an earlier
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!

    @Test
    fun theInitializerThatTheAppsManifestDeclaresStopsAtTheKeyCheckWithALogLine() {
        // Clears a component left by an earlier test, so the initializer's result is what the test
        // observes.
        NotificationComponentHolder.component = null
        // Looks up the provider entry by class name in the app's own package info, which is where
        // the manifest declares it.
        val provider = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
            .single { it.name == "ir.dorravo.notification.internal.NotificationInitializer" }
        // setupContentProvider creates and attaches the provider, which runs its creation code.
        Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java), provider.authority)
        // Runs anything the provider posted to the main looper before the log is read.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowLog.getLogsForTag("MetrixNotification")
            .any { it.type == Log.WARN && it.msg.startsWith("Unable to find metrix push app_id in application manifest") })
        // After the key check fails, nothing is published, and public calls answer false.
        assertNull(NotificationComponentHolder.component)
        assertFalse(MetrixNotification.isInitialized())
        assertFalse(MetrixNotification.setUserPhoneNumber("09120000001"))
    }

    @Test
    fun behindTheKeyCheckTheSdkSaysItIsInitializedAndGivesTheDeviceId() {
        // ANDROID_ID is set before start so getDeviceId has a known value to return.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        SdkTestSupport.start()
        var initialized = false
        // The listener is set after start has already accepted initializationDone, yet the test
        // expects it to be called.
        MetrixNotification.setInitializationCompleteListener(object : MetrixNotification.Callback {
            override fun onComplete() { initialized = true }
        })
        await { initialized }
        assertTrue(MetrixNotification.isInitialized())
        // Initialized does not mean registered: no token has been synced yet.
        assertFalse(MetrixNotification.isRegistered())
        assertEquals("device-1", MetrixNotification.getDeviceId())
    }

    @Test
    fun aStoredTaskWhoseClassIsGoneIsDroppedAndTheRestOfThePostInitializationRuns() {
        val component = SdkTestSupport.start()
        component.notificationHandler().storedTasks.apply {
            // This class name does not exist, so the task cannot be restored. The
            // UpstreamFlushTask entry can be.
            add(StoredTaskInfo("ir.dorravo.notification.tasks.RemovedTask", "gone-1", mapOf("a" to "b")))
            add(StoredTaskInfo(UpstreamFlushTask::class.java.name, "kept-1", mapOf("a" to "b")))
        }
        // the step that the initializer runs after the key check, on the component built above
        val initializer = NotificationInitializer()
        // The private field and the private postInitialize are reached by reflection because the
        // provider path stops at the key check.
        NotificationInitializer::class.java.getDeclaredField("notification").apply { isAccessible = true }.set(initializer, component)
        NotificationInitializer::class.java.getDeclaredMethod("postInitialize", Context::class.java)
            .apply { isAccessible = true }.invoke(initializer, app)
        // Only the kept task is enqueued under its tag. The gone task is dropped without stopping
        // the rest of postInitialize.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("kept-1").get().size)
        // The same post-initialization step also creates the SDK's default channel.
        assertNotNull(notifications.getNotificationChannel("__metrix_notif_channel_id"))
    }

    @Test
    fun aChannelIsCreatedCarriesTheNotificationsThatNameItAndIsRemoved() {
        val component = SdkTestSupport.start()
        // The importance of 9 is out of range, and the assertion below expects the default
        // importance instead.
        MetrixNotification.createNotificationChannel("news", "News", "d", 9, true, false, true, Color.RED, null)
        // an importance out of range is taken as the default one
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("news").importance)
        // A type-1 message whose notif_channel_id names the new channel, so the notification is
        // posted on it.
        SdkTestSupport.receive(component, 1, """{"message_id":"n1","title":"T","notif_channel_id":"news"}""")
        await { shadowOf(notifications).allNotifications.isNotEmpty() }
        assertEquals("news", shadowOf(notifications).allNotifications.single().channelId)
        MetrixNotification.removeNotificationChannel("news")
        // Once removed, the channel is no longer known to NotificationManager.
        assertNull(notifications.getNotificationChannel("news"))
    }

    @Test
    fun customIdEmailAndPhoneAreStoredAndSentUpstreamAndMalformedOnesRefused() {
        val component = SdkTestSupport.start()
        MetrixNotification.setCustomId("u1")
        assertTrue(MetrixNotification.setUserEmail("a@b.co"))
        // Refused because the address has no dot after the @. "0912-000" is refused below.
        assertFalse(MetrixNotification.setUserEmail("a@b"))
        assertTrue(MetrixNotification.setUserPhoneNumber("09120000001"))
        assertFalse(MetrixNotification.setUserPhoneNumber("0912-000"))
        assertEquals(listOf("u1", "a@b.co", "09120000001"),
            listOf(MetrixNotification.getCustomId(), MetrixNotification.getUserEmail(), MetrixNotification.getUserPhoneNumber()))
        // The awaited message carries all three values, so the later messages include the earlier
        // ones.
        await { stored<UserIdUpdateMessage>(component).any { it.customId == "u1" && it.email == "a@b.co" && it.phoneNumber == "09120000001" } }
        // Three stored messages, one for each accepted setter; the two refused calls add none.
        assertEquals(3, stored<UserIdUpdateMessage>(component).size)
    }

    @Test
    fun aNotificationToAnotherUserGoesToFcmAtOnceAndOneWithBrokenJsonIsNotSent() {
        SdkTestSupport.start()
        // The broken advancedJson keeps this notification from being sent. The next one goes out.
        MetrixNotification.sendNotificationToUser(UserNotification("u3").apply { advancedJson = "{broken" })
        MetrixNotification.sendNotificationToUser(UserNotification("u2").apply { title = "Hi"; customContent = """{"k":1}""" })
        await { sentToFcm().isNotEmpty() }
        // single() also proves that only one send happened. t40 is the key the upstream message is
        // sent under.
        val sent = sentToFcm().single()["t40"]!!
        assertTrue(sent, sent.contains(""""user_msg":{"title":"Hi","custom_content":{"k":1}}""") && sent.contains("u2"))
        assertFalse(sent.contains("u3"))
    }

    @Test
    fun theFcmHandlerTakesTheMessagesOfItsCourierOnly() {
        val component = SdkTestSupport.start()
        val handler = MetrixNotification.getFcmHandler()
        // The FCM handler is the component's notificationHub itself.
        assertSame(component.notificationHub(), handler)
        val title = """{"message_id":"h1","title":"T"}"""
        // A different courier value makes the handler return false.
        assertFalse(handler.onMessageReceived(RemoteMessage.Builder("x").setData(mapOf("courier" to "other", "t1" to title)).build()))
        // SdkTestSupport.downstream adds the SDK's courier, so this message is taken and shown.
        assertTrue(handler.onMessageReceived(SdkTestSupport.downstream(mapOf("message_id" to "p1", "t1" to title))))
        await { shadowOf(notifications).allNotifications.isNotEmpty() }
        // without the SDK started, the handler still tells its courier's messages from others
        NotificationComponentHolder.component = null
        assertTrue(MetrixNotification.getFcmHandler().onMessageReceived(SdkTestSupport.downstream(mapOf("t1" to title))))
    }
}
