package ir.dorravo.notification

import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import ir.dorravo.notification.di.ContextModule
import ir.dorravo.notification.di.DaggerNotificationComponent
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.factory.core.pipeline.FcmInitTask
import ir.dorravo.notification.handlers.CancelNotificationErrorHandler
import ir.dorravo.notification.handlers.CancelNotificationHandler
import ir.dorravo.notification.handlers.DelayedNotificationMessageErrorHandler
import ir.dorravo.notification.handlers.DelayedNotificationMessageHandler
import ir.dorravo.notification.handlers.NotificationMessageErrorHandler
import ir.dorravo.notification.handlers.NotificationMessageHandler
import ir.dorravo.notification.handlers.ResponseMessageHandler
import ir.dorravo.notification.handlers.TopicSubscriptionHandler
import ir.dorravo.notification.handlers.UpdateConfigHandler
import ir.dorravo.notification.messages.downstream.CancelNotificationMessage
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messages.downstream.UpdateConfigMessage
import ir.dorravo.notification.messages.downstream.UpdateTopicSubscriptionMessage
import ir.dorravo.notification.messaging.ResponseMessage
import ir.dorravo.notification.storage.NotificationComponentHolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/**
 * What the SDK's start does behind the key check, done by the tests: the component built and
 * published, Firebase and WorkManager up, the FCM courier joined and the handlers registered.
 * FCM's part is played through the SDK's FCM entry points ([fcm]); what the SDK sent to FCM is
 * read from the broadcasts that FirebaseMessaging.send leaves ([sentToFcm]).
 */
object SdkTestSupport {
    fun start(): NotificationComponent {
        val context = RuntimeEnvironment.getApplication()
        // a WorkManager of this test's own: WorkManager.initialize keeps the JVM's first one, with its threads
        val config = Configuration.Builder().setDefaultProcessName(android.app.Application.getProcessName()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor)))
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
            registerWithErrorHandler(NotificationMessage.Descriptor(1), NotificationMessageHandler(messagingManager),
                NotificationMessageErrorHandler(messagingManager))
            registerWithErrorHandler(NotificationMessage.Descriptor(30), DelayedNotificationMessageHandler(messagingManager),
                DelayedNotificationMessageErrorHandler(messagingManager))
            registerWithErrorHandler(CancelNotificationMessage.Registration(), CancelNotificationHandler(messagingManager),
                CancelNotificationErrorHandler(messagingManager))
        }
        NotificationComponentHolder.component = component
        component.fcmSetup().apply { tasks.add(FcmInitTask(postOffice, fcmServiceManager, context, courier)) }
        component.notificationLifecycle().initializationDone.accept(true)
        return component
    }

    fun fcm(component: NotificationComponent) = component.notificationHub()

    fun downstream(data: Map<String, String>): RemoteMessage =
        RemoteMessage.Builder("app@fcm").setMessageId("fcm-1").setData(data + ("courier" to "pushe")).build()

    /** FCM delivers a parcel that holds the given messages (JSON) of type t[type]. */
    fun receive(component: NotificationComponent, type: Int, vararg messages: String) = fcm(component).onMessageReceived(
        downstream(mapOf("message_id" to "parcel-$type", "t$type" to messages.joinToString(",", "[", "]"))))

    /** The data of the upstream messages handed to FCM so far. */
    fun sentToFcm(): List<Map<String, String?>> =
        shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .filter { it.action == "com.google.android.gcm.intent.SEND" }
            .map { intent -> intent.extras!!.keySet().associateWith { intent.extras!!.get(it)?.toString() } }

    /** The upstream messages of the given class that the SDK has stored for sending. */
    inline fun <reified T> stored(component: NotificationComponent): List<T> =
        component.postOffice().messageStore.all().map { it.message }.filterIsInstance<T>()

    /** An HTTP server on this machine: a small PNG at any path, but "not found" under /missing/; its address. */
    val images: String by lazy {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val status = if (exchange.requestURI.path.startsWith("/missing/")) 404 else 200
            exchange.sendResponseHeaders(status, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        "http://127.0.0.1:${server.address.port}"
    }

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
