/*
 * Shows a notification message in two phases joined by a scheduled task. dispatch serializes the
 * message and schedules a NotificationBuildTask, with a delay when one is left. Later,
 * showNotification decides whether the message may be shown, builds it through a
 * NotificationBuildPipeline and posts it. Posting records the one-time key, caches update messages
 * in the AppInfoProcessor, updates the Dispatcher's badge and listener, and reports PUBLISHED.
 * One-time keys are stored, so after a restart a key still blocks later messages that carry it.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Data
import io.reactivex.Completable
import ir.dorravo.notification.NotificationLifecycle
import ir.dorravo.notification.factory.handler.NotificationHandler
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationConfig
import ir.dorravo.notification.tasks.NotificationBuildTask
import ir.dorravo.notification.utils.ApplicationInfoHelper
import ir.dorravo.notification.utils.ImageDownloader
import ir.dorravo.notification.utils.ScreenWaker
import ir.dorravo.notification.utils.Storage
import ir.dorravo.notification.utils.Time
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.utils.millis

/**
 * Shows notification messages. [dispatch] schedules a [NotificationBuildTask] for the message,
 * after its delay; the task calls [showNotification], which builds the notification, posts it and
 * reports the message's status upstream.
 */
class NotificationBuilder internal constructor(
    val context: Context,
    private val components: NotificationComponents,
    private val statusReporter: NotificationStatusReporter,
    val dispatcher: Dispatcher,
    private val screenWaker: ScreenWaker,
    private val notificationHandler: NotificationHandler,
    private val moshi: MoshiWrapper,
    private val notificationSettings: NotificationSettings,
    val appInfoProcessor: AppInfoProcessor,
    errorHandler: NotificationErrorHandler,
    lifecycle: NotificationLifecycle,
    private val applicationInfoHelper: ApplicationInfoHelper,
    imageDownloader: ImageDownloader,
    config: NotificationConfig,
    storage: Storage
) {
    /**
     * Maps each one-time key to when its notification was posted; only the key's presence is
     * checked.
     */
    private val oneTimeKeys = storage.createStoredMap("notification_one_time_keys", Long::class.javaObjectType)
    /**
     * Fetched from the context on each use.
     */
    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * fromAction runs on subscription, not on call. The task data holds only the JSON string,
     * which the task must parse back.
     */
    fun dispatch(message: NotificationMessage): Completable = Completable.fromAction {
        val json = moshi.adapter(NotificationMessage::class.java).toJson(message)
        val data = Data.Builder().putString(NotificationBuildTask.DATA_MESSAGE, json).build()
        notificationHandler.scheduleTaskWithData(NotificationBuildTask.Options(), data, buildDelay(message))
    }

    /**
     * Builds and posts the message's notification unless the message or the settings say it must
     * not be shown; reports the outcome except when the build fails (the task retries it).
     */
    fun showNotification(message: NotificationMessage): Completable = Completable.defer {
        // Set before the checks, so it also holds messages that end up unpublished.
        appInfoProcessor.currentMessage = message
        val status = unpublishedStatus(message)
        // A blocking status is checked first, so a silent message that is blocked is reported
        // rather than handed to the listener.
        when {
            status != null -> Completable.fromAction {
                Plog.info("Notification", "Notification not published", "Message Id" to message.messageId, "Status" to status.name)
                statusReporter.reportStatus(message, status)
            }
            // Silent message: nothing is posted and no status is reported; only the listener gets
            // the data.
            !message.showNotification -> Completable.fromAction {
                val data = dispatcher.buildNotificationData(message)
                notificationSettings.notificationListener?.let { BackgroundRunner.execute { it.onNotification(data) } }
            }
            else -> NotificationBuildPipeline(components, message).build().doOnSuccess { post(message, it) }.ignoreElement()
        }
    }

    /**
     * The first match wins. For example, a forcePublish message whose one-time key was already
     * seen, on a device with notifications on, gives NOT_PUBLISHED_OTK. forcePublish overrides
     * only the app setting, not the system switch, which is checked only from Android N.
     */
    private fun unpublishedStatus(message: NotificationMessage): ReportStatus? {
        // The version code is read only when the message names a target version. For example,
        // updateToAppVersion 40 on an app at version code 42 is not shown, while on an app at 39
        // it is.
        val appVersion = message.updateToAppVersion?.let { applicationInfoHelper.getApplicationVersionCode() }
        return when {
            !message.forcePublish && !notificationSettings.notificationsEnabled -> ReportStatus.APP_DISABLED
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled() -> ReportStatus.SYSTEM_DISABLED
            message.oneTimeKey != null && oneTimeKeys.containsKey(message.oneTimeKey) -> ReportStatus.NOT_PUBLISHED_OTK
            appVersion != null && appVersion >= message.updateToAppVersion!! -> ReportStatus.NOT_PUBLISHED_UPDATE
            else -> null
        }
    }

    /**
     * Runs only after a successful build. notify takes the tag-or-id hash as its id, so a message
     * with the same value replaces the earlier notification.
     */
    private fun post(message: NotificationMessage, notification: Notification) {
        if (message.wakeScreen) screenWaker.wakeScreen()
        notificationManager.notify(message.getTagOrIdHash(), notification)
        // Stored only after notify, so a failed build never uses up a one-time key.
        message.oneTimeKey?.let { oneTimeKeys[it] = TimeUtils.nowMillis() }
        // Kept in the AppInfoProcessor so it can be published again at start while the app is
        // older.
        if (message.updateToAppVersion != null) appInfoProcessor.cache(message)
        dispatcher.onPublished(context, message)
        // Reported last, after the badge and the listener have been updated.
        statusReporter.reportStatus(message, ReportStatus.PUBLISHED)
    }

    /**
     * The message's delay, or the time left until its scheduled time; null to build it now.
     */
    private fun buildDelay(message: NotificationMessage): Time? =
        (message.delay ?: message.scheduledTime?.let { millis(it.time - TimeUtils.nowMillis()) })
            ?.takeIf { it.toMillis() > 0 }
}
