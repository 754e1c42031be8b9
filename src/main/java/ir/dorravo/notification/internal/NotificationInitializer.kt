/*
 * Boots the notification library when the app process starts, through the InitProvider hook, and
 * keeps going without it if setup fails. initialize runs preInitialize first, on the calling
 * thread: it builds the dependency component, loads manifest config, sets up logging and JSON
 * adapters, registers message handlers and then publishes the component to
 * NotificationComponentHolder. Only then is the startup relay fired and postInitialize handed to
 * AsyncRunner. postInitialize sets up Firebase, reschedules stored work tasks, handles FCM tokens,
 * checks WorkManager after a delay, creates the default channel and wires the foreground-driven
 * notifications. The notification field set in preInitialize is the state that every later method
 * reads, so preInitialize must run first.
 */
package ir.dorravo.notification.internal

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Data
import androidx.work.WorkManager

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import io.reactivex.Maybe

import ir.dorravo.notification.FcmRegistrationAction
import ir.dorravo.notification.FcmTokenConsumer
import ir.dorravo.notification.JsonAdapters
import ir.dorravo.notification.ManifestConfigLoader
import ir.dorravo.notification.NotificationManifestException
import ir.dorravo.notification.TokenGeneratedPredicate
import ir.dorravo.notification.builder.DispatchAction
import ir.dorravo.notification.builder.NotificationBuildPipeline
import ir.dorravo.notification.core.AsyncRunner
import ir.dorravo.notification.storage.CachedMessageLoader
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.storage.SchedulerProvider
import ir.dorravo.notification.storage.StaleMessageLoader
import ir.dorravo.notification.factory.handler.StoredTaskWrapper
import ir.dorravo.notification.factory.handler.WorkTask
import ir.dorravo.notification.di.ContextModule
import ir.dorravo.notification.di.DaggerNotificationComponent
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.handlers.CancelNotificationErrorHandler
import ir.dorravo.notification.handlers.CancelNotificationHandler
import ir.dorravo.notification.handlers.DelayedNotificationMessageErrorHandler
import ir.dorravo.notification.handlers.DelayedNotificationMessageHandler
import ir.dorravo.notification.handlers.IncomingMessageHandler
import ir.dorravo.notification.handlers.MessagingHandler
import ir.dorravo.notification.handlers.NotificationMessageErrorHandler
import ir.dorravo.notification.handlers.NotificationMessageHandler
import ir.dorravo.notification.handlers.ResponseMessageHandler
import ir.dorravo.notification.handlers.TopicSubscriptionHandler
import ir.dorravo.notification.handlers.UpdateConfigHandler
import ir.dorravo.notification.internal.task.StoredTaskInfo
import ir.dorravo.notification.messages.downstream.CancelNotificationMessage
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messages.downstream.UpdateConfigMessage
import ir.dorravo.notification.messages.downstream.UpdateTopicSubscriptionMessage
import ir.dorravo.notification.messaging.ResponseMessage
import ir.dorravo.notification.messaging.fcm.FirebaseNotInitializedException
import ir.dorravo.notification.messaging.fcm.TokenState
import ir.dorravo.notification.push.NotificationAppInstaller
import ir.dorravo.notification.tasks.UpstreamFlushTask
import ir.dorravo.notification.factory.core.HandlingErrorLogger
import ir.dorravo.notification.factory.core.MessageTypeFilter
import ir.dorravo.notification.factory.core.IndexedErrorLogger
import ir.dorravo.notification.factory.core.pipeline.FcmInitTask
import ir.dorravo.notification.utils.ExceptionCatcher
import ir.dorravo.notification.utils.InitProvider
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.days
import ir.dorravo.notification.utils.log.LogLevel
import ir.dorravo.notification.utils.log.LogcatLogHandler
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.utils.rx.justDo
import ir.dorravo.notification.utils.rx.keepDoing

import java.util.concurrent.TimeUnit

import kotlin.reflect.full.isSubclassOf

@Suppress("unused")
internal class NotificationInitializer : InitProvider() {
    /**
     * Assigned inside preInitialize; postInitialize, checkUpdateAndDelayedNotifications and the
     * later callbacks read it, so touching it before preInitialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notification: NotificationComponent

    /**
     * Steps run in a fixed order: startup is accepted only after preInitialize returns, and
     * initializationDone only after postInitialize returns inside the AsyncRunner block.
     * Exceptions and AssertionErrors caught here are logged, not rethrown, so the host app keeps
     * starting without the library.
     */
    override fun initialize(context: Context) {
        try {
            Log.i("MetrixNotification", "Starting initialization")
            preInitialize(context)
            // preInitialize assigns the holder as its last step, so reaching this line with a
            // normal return means the value is non-null.
            val notification = NotificationComponentHolder.component!!
            Plog.debug("Initialization", "Notification pre initialization complete")
            // Fired before any postInitialize work starts, so subscribers to startup can run while
            // the Firebase and token setup is still pending.
            notification.notificationLifecycle().startup.accept(true)
            Plog.trace("Initialization", "Starting post initialization")
            // initializationDone is accepted only if postInitialize returns without throwing.
            AsyncRunner.run {
                postInitialize(context)
                Plog.info("Initialization", "Notification initialization complete")
                notification.notificationLifecycle().initializationDone.accept(true)
            }
        } catch (e: Exception) {
            Plog.error("Initialization", e)
            // Falls back to logcat only when no LogcatLogHandler is registered, for example when
            // the failure happens before initLogging adds one, so the error is still visible.
            if (Plog.logHandlers.filterIsInstance<LogcatLogHandler>().firstOrNull() == null) {
                Log.e("MetrixNotification", "Initializing Notification failed", e)
            }
        } catch (e: AssertionError) {
            // AssertionError is an Error, not an Exception, so it needs its own clause; other
            // Error types are not caught.
            Plog.error("Initialization", e)
            if (Plog.logHandlers.filterIsInstance<LogcatLogHandler>().firstOrNull() == null) {
                Log.e("MetrixNotification", "Initializing Notification failed", e)
            }
        }
    }

    /**
     * Things that should happen before dispatching startup
     */
    @Throws(NotificationManifestException::class)
    private fun preInitialize(context: Context) {
        ExceptionCatcher.registerUnhandledNotificationExceptionCatcher()
        // Built with the application context and stored in the field through also, but not
        // published to NotificationComponentHolder until every handler below is registered.
        val notification = DaggerNotificationComponent.builder().contextModule(ContextModule(context.applicationContext)).build().also { this.notification = it }
        val manifestConfigs = notification.appManifest()
        notification.appManifest().loadConfig()
        // Logging is set up right after the manifest loads and before handler registration, so
        // later Plog calls reach the Logcat handler.
        initLogging(manifestConfigs)
        // Adapters are configured before any handler is attached to the post office.
        notification.moshiWrapper().configure(JsonAdapters)

        val messagingManager = notification.messagingManager()

        // Registering message handlers
        messagingManager.postOffice.apply {
            // MessagingHandler sees every incoming message unfiltered; its failures go to
            // HandlingErrorLogger.
            incomingMessages.keepDoing(
                "Messaging",
                onError = HandlingErrorLogger,
                onNext = MessagingHandler(messagingManager)
            )
            // These register calls pair a descriptor with a handler but supply no per-type error
            // handler, unlike the registerWithErrorHandler calls below.
            register(ResponseMessage.Factory(10), ResponseMessageHandler(messagingManager))
            register(UpdateTopicSubscriptionMessage.Descriptor(), TopicSubscriptionHandler(messagingManager))
            register(UpdateConfigMessage.Descriptor(), UpdateConfigHandler(messagingManager))
            // These handlers run on the io scheduler and only see messages that pass MessageTypeFilter.
            incomingMessages
                .observeOn(SchedulerProvider.io)
                .filter(MessageTypeFilter(23))
                .keepDoing(
                    "Messaging",
                    onError = IndexedErrorLogger(23),
                    onNext = IncomingMessageHandler(messagingManager)
                )
            // Each of the three calls below supplies a handler and a matching error handler for
            // that message type; the two NotificationMessage descriptors differ only in their
            // argument and route to the immediate and the delayed handler.
            registerWithErrorHandler(
                NotificationMessage.Descriptor(1),
                NotificationMessageHandler(messagingManager),
                NotificationMessageErrorHandler(messagingManager)
            )
            registerWithErrorHandler(
                NotificationMessage.Descriptor(30),
                DelayedNotificationMessageHandler(messagingManager),
                DelayedNotificationMessageErrorHandler(messagingManager)
            )
            registerWithErrorHandler(
                CancelNotificationMessage.Registration(),
                CancelNotificationHandler(messagingManager),
                CancelNotificationErrorHandler(messagingManager)
            )
        }
        // Send reference to component
        NotificationComponentHolder.component = notification
    }

    /**
     * Things that should be happen after dispatching startup
     */
    private fun postInitialize(context: Context) {
        // Observe the process lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(notification.notificationLifecycle())

        // Request the advertisement id
        notification.advertisementIdProvider().getAdvertisementId()

        // Initialize Firebase with the credentials from the manifest
        val firebaseServiceManager = notification.firebaseServiceManager()
        val fcmManifest = firebaseServiceManager.appManifest
        // All four credentials must be non-null; if any is missing, Firebase is left untouched and
        // nothing here sets the service manager's initialized flag.
        if (fcmManifest.apiKey != null && fcmManifest.fcmSenderId != null &&
            fcmManifest.projectId != null && fcmManifest.googleAppId != null
        ) {
            val optionsBuilder = FirebaseOptions.Builder()
                .setApiKey(firebaseServiceManager.appManifest.apiKey!!)
                .setGcmSenderId(firebaseServiceManager.appManifest.fcmSenderId!!)
                .setProjectId(firebaseServiceManager.appManifest.projectId!!)
                .setApplicationId(firebaseServiceManager.appManifest.googleAppId!!)
            // FirebaseApp.getInstance throws IllegalStateException when no default app exists, and
            // that exception picks the branch: with an existing default app a separately named app
            // is created so the existing one is left as is, otherwise these options become the
            // default app. useDefaultInstance records which case was taken.
            try {
                // Use a separate app if a default Firebase app already exists
                val app: FirebaseApp? = try {
                    FirebaseApp.getInstance()
                    Plog.debug("FCM", "Default firebase app already exists, using non-default app")
                    firebaseServiceManager.useDefaultInstance = false
                    FirebaseApp.initializeApp(firebaseServiceManager.context, optionsBuilder.build(), "MetrixNotification")
                } catch (e: IllegalStateException) {
                    firebaseServiceManager.useDefaultInstance = true
                    FirebaseApp.initializeApp(firebaseServiceManager.context, optionsBuilder.build())
                }
                // The result is stored even when null, but initialized is set to true only for a
                // non-null app.
                firebaseServiceManager.firebaseApp = app
                if (app == null) {
                    Plog.warn("FCM", "Initialization", "Initializing FCM unsuccessful")
                } else {
                    Plog.info("FCM", "Initialization", "FCM is ready, you may ignore the following Firebase errors")
                    firebaseServiceManager.initialized = true
                }
            } catch (e: Exception) {
                // Any failure the fallback above does not absorb is logged wrapped in
                // FirebaseNotInitializedException, and initialized is not set here.
                Plog.error("FCM", "Initialization", FirebaseNotInitializedException("Initializing Firebase failed", e))
            }
        } else {
            // Written straight to logcat as well as through Plog, so the message shows even if
            // Plog handlers filter it.
            Log.e(
                "MetrixNotification",
                "Firebase cannot initialize due to missing credentials. Push notification services will not be provided."
            )
            Plog.warn("FCM", "Initialization", "Firebase cannot initialize due to missing credentials.")
        }

        //register fcm initialization
        val fcmSetup = notification.fcmSetup()
        val fcmServiceManager = fcmSetup.fcmServiceManager
        // The FCM init task is queued only when this service manager reports initialized, so a
        // failed or skipped Firebase setup leaves fcmSetup.tasks without it.
        if (fcmServiceManager.initialized) {
            fcmSetup.tasks.add(FcmInitTask(fcmSetup.postOffice, fcmServiceManager, fcmSetup.context, fcmSetup.courier))
        }

        // Reschedule stored work tasks
        val notificationHandler = notification.notificationHandler()

        // The entries are copied to a local list and the store is cleared before rescheduling, so
        // the loop never iterates the collection being cleared.
        val storedTasks = mutableListOf<StoredTaskInfo>()
        storedTasks.addAll(notificationHandler.storedTasks)
        notificationHandler.storedTasks.clear()

        storedTasks.forEach { taskInfo ->
            val taskClass = try { Class.forName(taskInfo.taskClassName ?: return@forEach) } catch (e: ClassNotFoundException) { return@forEach }
            if (!taskClass.kotlin.isSubclassOf(WorkTask::class)) {
                return@forEach
            }
            val taskOptions = StoredTaskWrapper(taskInfo)
            // Null stored input becomes an empty Data.
            val inputData = Data.Builder().putAll(taskInfo.inputData ?: mutableMapOf()).build()
            notificationHandler.scheduleTaskWithData(taskOptions, inputData, null)
        }
        // Request an fcm token
        val fcmRegistry = notification.fcmRegistry()
        // FcmRegistrationAction runs when the token request completes.
        fcmRegistry.tokenStore.requestToken().justDo(
            "FCM", "Registration",
            onComplete = FcmRegistrationAction(fcmRegistry)
        )
        // Set initial token state if it hasn't been set before
        val tokenStore = fcmRegistry.tokenStore
        // Seeds NO_TOKEN only when the relay has never held a value, so any state that is already
        // present is not overwritten.
        if (!tokenStore.tokenState.hasValue()) {
            tokenStore.tokenState.accept(TokenState.NO_TOKEN)
        }
        // Watch for new fcm tokens
        tokenStore.tokenState
            .observeOn(SchedulerProvider.io)
            .filter(TokenGeneratedPredicate)
            .keepDoing("FCM", onNext = FcmTokenConsumer(fcmRegistry))
        // The registration relay is triggered only when the registry is enabled.
        if (fcmRegistry.enabled) {
            fcmRegistry.lifecycle.registrationRelay.accept(true)
        }
        // Flush pending upstream messages
        notificationHandler.scheduleTask(UpstreamFlushTask.Options(), null)

        // Check after a delay whether WorkManager has been initialized
        SchedulerProvider.io.scheduleDirect({
            // Runs once on the io scheduler, 10 seconds after this point; WorkManager.getInstance
            // throws when WorkManager is not initialized, so workManagerReady is accepted only on
            // success and otherwise only a logcat error is written.
            try {
                WorkManager.getInstance(context)
                notification.notificationLifecycle().workManagerReady.accept(true)
            } catch (ex: Exception) {
                Log.e(
                    "MetrixNotification",
                    "WorkManager is needed by Metrix Notification library but is not initialized." +
                            " It's probably because you have disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider"
                )
            }
        }, WORK_MANAGER_INITIALIZATION_CHECK_DELAY, TimeUnit.MILLISECONDS)
        // Create a notification channel
        createDefaultNotificationChannel(context)

        // Subscribes the foreground watchers before the download receiver is registered.
        checkUpdateAndDelayedNotifications()
        // Register receivers
        context.registerReceiver(
            NotificationAppInstaller.DownloadCompleteReceiver(),
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // Each onReady emission calls appInfoProcessor.dispatch with 0.
        notification.notificationLifecycle().onReady.justDo("Notification") {
            notification.appInfoProcessor().dispatch(0)
        }
        val notificationBuilder = notification.notificationBuilder()
        // Every onDispatch emission is passed to DispatchAction.
        notificationBuilder.appInfoProcessor.onDispatch.justDo(
            "Notification",
            onNext = DispatchAction(notificationBuilder)
        )
    }

    /**
     * Sets up two subscriptions on foreground emissions. The first handles only the first
     * foreground: it loads a cached message and dispatches it when lastUpdateTime is -1 or at
     * least a day old; for example, a last update 23 hours ago is filtered out and one 25 hours
     * ago passes. A loader result that is empty emits nothing and dispatches nothing. The second
     * chain loads a stale message on every foreground and dispatches it 15 seconds later.
     */
    private fun checkUpdateAndDelayedNotifications() {
        val appInfoProcessor = notification.appInfoProcessor()
        val notificationBuilder = notification.notificationBuilder()
        // take(1) limits the update check to the first foreground emission; the delayed-notification
        // chain below has no take and runs on every emission.
        notification.notificationLifecycle().foregrounds
            .take(1)
            .flatMapMaybe { Maybe.fromCallable(CachedMessageLoader(appInfoProcessor)) }
            .filter { appInfoProcessor.lastUpdateTime == -1L || (TimeUtils.nowMillis() - appInfoProcessor.lastUpdateTime) >= days(1L).toMillis() }
            .doOnNext { message ->
                Plog.info("Notification", "Publishing update notification", "Message Id" to message?.messageId)
            }
            .flatMapCompletable { notificationBuilder.dispatch(it) }
            .justDo("Notification") {
                // Recorded only after the dispatch completes, so a failed dispatch leaves
                // lastUpdateTime as it was.
                appInfoProcessor.lastUpdateTime = TimeUtils.nowMillis()
            }
        notification.notificationLifecycle().foregrounds
            .flatMapMaybe { Maybe.fromCallable(StaleMessageLoader(appInfoProcessor)) }
            .doOnNext {
                // Logged before the wait; the 15-second delay is applied to each loaded message.
                Plog.debug("Notification", "Delayed notification exists and will be published in 15 seconds")
            }
            .delay(15L, TimeUnit.SECONDS)
            .doOnNext { message ->
                Plog.info("Notification", "Publishing delayed notification", "Message Id" to message?.messageId)
            }
            .flatMapCompletable {
                // Clearing happens when the delayed message reaches this step, before its dispatch
                // starts, not after completion as with lastUpdateTime above.
                appInfoProcessor.clear()
                notificationBuilder.dispatch(it)
            }
            .justDo("Notification")
    }

    private fun createDefaultNotificationChannel(context: Context) {
        // Notification channels exist only from Android O, so older versions skip this entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when it is absent, so repeated startups do not create it
            // again.
            if (notificationManager.getNotificationChannel(NotificationBuildPipeline.DEFAULT_CHANNEL_ID) == null) {
                Plog.info("Notification", "Creating default notification channel")
                val channel = NotificationChannel(
                    NotificationBuildPipeline.DEFAULT_CHANNEL_ID, "Default Channel",
                    NotificationManager.IMPORTANCE_HIGH)
                channel.enableLights(true)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * The global filter passes TRACE and above, while the Logcat handler is built with INFO, so
     * the two levels are set separately.
     */
    private fun initLogging(appManifest: ManifestConfigLoader) {
        Plog.apply {
            setAggregationScheduler(SchedulerProvider.io)
            addHandler(LogcatLogHandler("MetrixNotification", LogLevel.INFO, false, false))
            setLevelFilter(LogLevel.TRACE)
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the WorkManager check, that is 10 seconds.
         */
        private const val WORK_MANAGER_INITIALIZATION_CHECK_DELAY = 10000L
    }
}
