/*
 * Turns one NotificationMessage into a Notification through a chain of Singles: creating the
 * builder, the configure steps run by BuildSteps, finalizing, then downloading the sound. Every
 * step goes through runStep, which drops the steps this message already failed too often and
 * reports each other failure to the error handler. The synchronous configure steps block on their
 * Single and collect errors in stepErrors, which BuildSteps copies and then empties through
 * cleanup. The intents made here carry the message as JSON, so NotificationActionService can
 * rebuild it.
 */
package ir.dorravo.notification.builder

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.widget.RemoteViews
import io.reactivex.Single
import ir.dorravo.notification.internal.NotificationException
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.push.NotificationActionService
import ir.dorravo.notification.utils.log.Plog

/**
 * Builds the Android notification of one message, step by step ([BuildStep]). A step that fails
 * is counted by the [NotificationErrorHandler] and fails the build, so that it is tried again;
 * a step that failed too often is skipped instead ([failedSteps]).
 */
class NotificationBuildPipeline internal constructor(
    private val components: NotificationComponents,
    val message: NotificationMessage
) {
    val context: Context get() = components.context
    val notificationSettings: NotificationSettings get() = components.notificationSettings
    val notificationConfig get() = components.notificationConfig
    val errorHandler: NotificationErrorHandler get() = components.errorHandler
    /**
     * Read once, when the pipeline is made, so a step that fails during this run is still tried
     * until a later pipeline is made for the message.
     */
    val failedSteps: List<BuildStep> = errorHandler.failedSteps(message.messageId)
    /**
     * Filled by configure, then copied and cleared by BuildSteps once all configure steps have
     * run.
     */
    internal val stepErrors = mutableListOf<Throwable>()
    /**
     * Serialized at most once, by the first intent built, then shared by the click, dismiss and
     * button intents.
     */
    private val messageJson by lazy { components.moshi.adapter(NotificationMessage::class.java).toJson(message) }

    /**
     * When CREATE_BUILDER is skipped, runStep gives null and the build fails at once rather than
     * running later steps without a builder. Any failing step ends the chain before the sound
     * download and the skipped-steps log.
     */
    fun build(): Single<Notification> =
        (runStep(BuildStep.CREATE_BUILDER, Single.fromCallable(BuilderFactory(this)))
            ?: Single.error(NotificationException("Cannot build a notification without its builder")))
            .flatMap { BuildSteps(this).applySteps(it) }
            .flatMap(BuilderFinalizer(this))
            .flatMap(SoundDownloadStep(this))
            .doOnSuccess(SkippedStepsLogger(this))

    /**
     * [single] as the given step, counting its failure; null when the step is skipped.
     */
    fun <T : Any> runStep(step: BuildStep, single: Single<T>): Single<T>? =
        if (step in failedSteps) null else single.doOnError {
            // doOnError only observes: after being logged and counted, the error still reaches the
            // subscriber.
            Plog.warn.message("Notification build step failed").withTag("Notification")
                .withData("Step", step.name.lowercase()).withData("Message Id", message.messageId).withError(it).log()
            errorHandler.onStepFailed(message, step)
        }

    /**
     * One error passes through unchanged. For several, for example LED and SOUND, one
     * NotificationException reading "2 notification build steps failed" carries both as
     * suppressed. An empty list gives a wrapper with the count 0.
     */
    fun wrapErrors(errors: List<Throwable>): Throwable = errors.singleOrNull()
        ?: NotificationException("${errors.size} notification build steps failed").apply { errors.forEach(::addSuppressed) }

    /**
     * Runs one step on the builder now; its error is kept for [BuildErrorCheck].
     */
    internal fun configure(step: BuildStep, block: () -> Unit) {
        // Completable.blockingGet returns the error instead of throwing it, or null on success. A
        // skipped step is null all along the chain and adds nothing. The block runs on the
        // caller's thread, image downloads included.
        runStep(step, Single.fromCallable(block))?.ignoreElement()?.blockingGet()?.let { stepErrors.add(it) }
    }

    /**
     * The steps that follow the message's texts, images, icons, channel, intents and buttons.
     */
    fun applyBuilder(builder: Notification.Builder) {
        configure(BuildStep.CONTENT) { builder.setContentTitle(message.title).setContentText(message.content) }
        configure(BuildStep.SMALL_ICON) { setSmallIcon(builder) }
        // The download happens inside its step, so a failed download fails and is counted only
        // against ICON.
        message.iconUrl?.let { url -> configure(BuildStep.ICON) { builder.setLargeIcon(download(url)) } }
        // A big picture wins over big text: when imageUrl is set, bigContent is unused and the
        // picture's title falls back to the plain title.
        if (message.imageUrl != null) configure(BuildStep.IMAGE) {
            val style = Notification.BigPictureStyle().bigPicture(download(message.imageUrl))
                .setBigContentTitle(message.bigTitle ?: message.title).setSummaryText(message.summary)
            message.bigIconUrl?.let { style.bigLargeIcon(download(it)) }
            builder.setStyle(style)
        } else if (message.bigTitle != null || message.bigContent != null) configure(BuildStep.BIG_CONTENT) {
            builder.setStyle(Notification.BigTextStyle().bigText(message.bigContent ?: message.content)
                .setBigContentTitle(message.bigTitle ?: message.title).setSummaryText(message.summary))
        }
        // Both the layout and the view id are looked up by name in the host package. getIdentifier
        // gives 0 when a name is missing.
        message.justImgUrl?.let { url ->
            configure(BuildStep.BACKGROUND_IMAGE) {
                val views = RemoteViews(context.packageName, resourceId("dorravo_notification_image", "layout"))
                views.setImageViewBitmap(resourceId("dorravo_notification_image", "id"), download(url))
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) builder.setCustomContentView(views) else builder.setContent(views)
            }
        }
        // Channels exist only from Android O, so older builders get no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) configure(BuildStep.CHANNEL_ID) { builder.setChannelId(channelId()) }
        message.ticker?.let { configure(BuildStep.TICKER) { builder.setTicker(it) } }
        // A permanent push is ongoing and stays after a tap. Any other push is cancelled when
        // tapped.
        configure(BuildStep.AUTO_CANCEL) { builder.setAutoCancel(!message.permanentPush) }
        configure(BuildStep.ON_GOING) { builder.setOngoing(message.permanentPush) }
        configure(BuildStep.ACTION_INTENT) { builder.setContentIntent(actionIntent(CLICKED, null)) }
        configure(BuildStep.DISMISS_INTENT) { builder.setDeleteIntent(actionIntent(DISMISSED, null)) }
        // Buttons are added in order of their order field, not list order. A button without an id
        // gets an empty button_id, so its request code ("m1/clicked/") differs from the body
        // click's ("m1/clicked/null").
        if (message.buttons.isNotEmpty()) configure(BuildStep.BUTTONS) {
            message.buttons.sortedBy { it.order }.forEach {
                @Suppress("DEPRECATION")
                builder.addAction(Notification.Action.Builder(drawableId(it.icon), it.text, actionIntent(CLICKED, it.id ?: "")).build())
            }
        }
    }

    fun completeBuilder(builder: Notification.Builder) {
        builder.setWhen(System.currentTimeMillis()).setShowWhen(true)
    }

    /**
     * Forgets this run's step errors.
     */
    fun cleanup() = stepErrors.clear()

    /**
     * Order of preference: a drawable named by smallIcon; then a bitmap downloaded from
     * smallIconUrl, which needs Android M for Icon; then the SDK's own drawable when asked for;
     * then the app icon, or the platform default when the app has none.
     */
    private fun setSmallIcon(builder: Notification.Builder) {
        val named = drawableId(message.smallIcon)
        when {
            named != 0 -> builder.setSmallIcon(named)
            message.smallIconUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                builder.setSmallIcon(Icon.createWithBitmap(download(message.smallIconUrl)))
            message.useMetrixNotificationIcon -> builder.setSmallIcon(drawableId("dorravo_notification_small_icon"))
            else -> builder.setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon)
        }
    }

    /**
     * A channel named by the message is used only when it exists on the device; otherwise
     * DEFAULT_CHANNEL_ID.
     */
    private fun channelId(): String {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return message.notifChannelId?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(it) != null }
            ?: DEFAULT_CHANNEL_ID
    }

    private fun actionIntent(action: String, buttonId: String?): PendingIntent {
        val intent = Intent(context, NotificationActionService::class.java)
            .putExtra(NotificationActionService.EXTRA_NOTIFICATION, messageJson)
            .putExtra("response_action", action)
        buttonId?.let { intent.putExtra("button_id", it) }
        // FLAG_IMMUTABLE exists only from Android M, so older versions get no mutability flag.
        val immutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        // The request code hashes the message id, action and button id. For example,
        // "m1/clicked/null" and "m1/dismissed/null" keep the click and dismiss intents of message
        // m1 apart. FLAG_UPDATE_CURRENT refreshes the extras when the same message is built again.
        return PendingIntent.getService(context, "${message.messageId}/$action/$buttonId".hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or immutable)
    }

    /**
     * Runs on the calling thread. Anything it throws fails the step that called it.
     */
    private fun download(url: String): Bitmap = components.imageDownloader.downloadImage(url)

    /**
     * A blank or null name maps to 0, the same value getIdentifier gives for an unknown name, so
     * callers test for 0 to mean no icon.
     */
    private fun drawableId(name: String?) = if (name.isNullOrBlank()) 0 else resourceId(name, "drawable")

    private fun resourceId(name: String, type: String) = context.resources.getIdentifier(name, type, context.packageName)

    companion object {
        const val DEFAULT_CHANNEL_ID = "__metrix_notif_channel_id"
        const val CLICKED = "clicked"
        const val DISMISSED = "dismissed"
    }
}
