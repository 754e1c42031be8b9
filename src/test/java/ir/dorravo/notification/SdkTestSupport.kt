package ir.dorravo.notification

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.RemoteMessage
import ir.dorravo.notification.di.ContextModule
import ir.dorravo.notification.di.DaggerNotificationComponent
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.core.pipeline.FcmInitTask
import ir.dorravo.notification.handlers.ResponseMessageHandler
import ir.dorravo.notification.handlers.TopicSubscriptionHandler
import ir.dorravo.notification.handlers.UpdateConfigHandler
import ir.dorravo.notification.messages.downstream.UpdateConfigMessage
import ir.dorravo.notification.messages.downstream.UpdateTopicSubscriptionMessage
import ir.dorravo.notification.messaging.ResponseMessage
import ir.dorravo.notification.storage.NotificationStoreHolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * What the SDK's start does behind the key check, done by the tests: the component built and
 * published, Firebase and WorkManager up, the FCM courier joined and the handlers registered.
 * FCM's part is played through the SDK's FCM entry points ([fcm]); what the SDK sent to FCM is
 * read from the broadcasts that FirebaseMessaging.send leaves ([sentToFcm]).
 */
object SdkTestSupport {
    fun start(): NotificationComponent {
        val context = RuntimeEnvironment.getApplication()
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(android.app.Application.getProcessName()).build())
        FirebaseApp.clearInstancesForTest()
        val app = FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1")
            .setApiKey("test-key").setGcmSenderId("1234").setProjectId("test-project").build())
        val component = DaggerNotificationComponent.builder().contextModule(ContextModule(context)).build()
        component.moshiWrapper().configure(JsonAdapters)
        component.manifestConfigLoader().apply { appId = "app"; fcmSenderId = "1234" }
        component.firebaseServiceManager().apply { firebaseApp = app; useDefaultInstance = true; initialized = true }
        val messagingManager = component.messagingManager()
        messagingManager.postOffice.apply {
            register(ResponseMessage.Factory(10), ResponseMessageHandler(messagingManager))
            register(UpdateTopicSubscriptionMessage.Descriptor(), TopicSubscriptionHandler(messagingManager))
            register(UpdateConfigMessage.Descriptor(), UpdateConfigHandler(messagingManager))
        }
        NotificationStoreHolder.store = component
        component.fcmSetup().apply { tasks.add(FcmInitTask(postOffice, fcmInitTask, context, idFilter)) }
        component.notificationLifecycle().initializationDone.accept(true)
        return component
    }

    fun fcm(component: NotificationComponent) = component.notificationHub()

    fun downstream(data: Map<String, String>): RemoteMessage =
        RemoteMessage.Builder("app@fcm").setMessageId("fcm-1").setData(data + ("courier" to "pushe")).build()

    /** The data of the upstream messages handed to FCM so far. */
    fun sentToFcm(): List<Map<String, String?>> =
        shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .filter { it.action == "com.google.android.gcm.intent.SEND" }
            .map { intent -> intent.extras!!.keySet().associateWith { intent.extras!!.get(it)?.toString() } }

    /** Waits, idling the main looper, until [condition] holds. */
    fun await(condition: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }
}
