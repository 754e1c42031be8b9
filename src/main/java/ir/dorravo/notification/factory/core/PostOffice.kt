package ir.dorravo.notification.factory.core

import io.reactivex.Observable
import ir.dorravo.notification.NotificationLifecycle
import ir.dorravo.notification.factory.handler.NotificationHandler
import ir.dorravo.notification.messaging.ParcelParseException
import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationConfig
import ir.dorravo.notification.storage.SchedulerProvider
import ir.dorravo.notification.tasks.UpstreamSenderTask
import ir.dorravo.notification.utils.TimeUtils
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.utils.millis
import ir.dorravo.notification.utils.rx.PublishRelay
import ir.dorravo.notification.utils.rx.keepDoing
import javax.inject.Inject

/**
 * The SDK's mail: upstream messages are stored and sent in parcels by the upstream sender task,
 * sooner or later by their priority; downstream messages that the couriers bring ([events]) go to
 * the handlers registered for their type.
 */
class PostOffice @Inject constructor(
    private val notificationHandler: NotificationHandler,
    val messageStore: UpstreamMessageStore,
    deviceInfo: DeviceInfo,
    val moshi: MoshiWrapper,
    val config: NotificationConfig,
    val lifecycle: NotificationLifecycle
) {
    val parcelStore = ParcelStore(messageStore, ParcelStamper(deviceInfo), lifecycle.context)

    val events: PublishRelay<RawDownstreamMessage> = PublishRelay.create()

    /** the downstream messages, handled on the SDK's thread */
    val incomingMessages: Observable<RawDownstreamMessage> = events.observeOn(SchedulerProvider.scheduler)

    init {
        parcelStore.sendRequests.observeOn(SchedulerProvider.scheduler).keepDoing("Messaging", onNext = ::scheduleSend)
    }

    @JvmOverloads
    fun send(message: UpstreamMessage, priority: SendPriority = SendPriority.SOON) {
        BackgroundRunner.run {
            StoreUpstreamMessage(parcelStore, message, priority, true, true, null, TimeUtils.now()).invoke()
        }
    }

    /** [handler] gets each downstream message of the provider's type, read with its adapter. */
    fun <T> register(provider: AdapterProvider<T>, handler: (T) -> Unit) =
        registerWithErrorHandler(provider, handler) { _, error -> HandlingErrorLogger(error) }

    /** Like [register]; a message that can't be read goes to [errorHandler]. */
    fun <T> registerWithErrorHandler(
        provider: AdapterProvider<T>,
        handler: (T) -> Unit,
        errorHandler: (RawDownstreamMessage, Throwable) -> Unit
    ) = incomingMessages.filter(MessageTypeFilter(provider.messageType)).keepDoing("Messaging") { raw ->
        val message = try {
            provider.adapterProvider(moshi.moshi).fromJsonValue(raw.rawData)
                ?: throw ParcelParseException("Message t${raw.type} read as null", null)
        } catch (e: Exception) {
            errorHandler(raw, e)
            return@keepDoing
        }
        handler(message)
    }

    /** The messages of parcel [messageId] that [courier] could not deliver wait to be sent again. */
    fun markFailed(messageId: String, courier: String, exception: Exception) {
        val failed = messageStore.all().filter { (it.state as? UpstreamMessageState.InFlight)?.parcelId == messageId }
        Plog.warn.message("Sending parcel failed, its messages will be sent again").withTag("Messaging")
            .withData("Id", messageId).withData("Courier", courier).withData("Message Count", failed.size)
            .withError(exception).log()
        failed.forEach(StateReasonSetter(UpstreamMessageState.Pending())::accept)
    }

    private fun scheduleSend(request: ParcelStore.SendRequest) {
        val delay = when (request.priority) {
            SendPriority.IMMEDIATE -> null
            SendPriority.SOON -> millis(10_000L)
            SendPriority.LATE -> millis(5 * 60_000L)
            SendPriority.WHENEVER -> millis(30 * 60_000L)
            SendPriority.BUFFER -> {
                // buffered messages go when they fill a parcel's worth of bytes
                messageStore.readMessage().filter(PendingFilter)
                    .collect(DefaultResultCallable(), PendingCountAccumulator(parcelStore))
                    .map(ThresholdCheck(config.getInteger("upstream_buffer_size", 2048)))
                    .filter(TrueFilter)
                    .subscribe { notificationHandler.scheduleTask(UpstreamSenderTask.Options(), null) }
                return
            }
        }
        notificationHandler.scheduleTask(UpstreamSenderTask.Options(), delay)
    }
}
