/*
 * Sends the device's registration to the server and records the server's answer. register only
 * schedules a background task that carries a cause. sendRegistration builds the message from
 * device and app details, marks the token SYNCING and sends it at once. onRegistered stores the
 * token, marks it SYNCED, sets the parcel store's registered flag and pushes true to the
 * lifecycle's registration relay, so a token left in SYNCING means a sent registration has had no
 * answer yet.
 */
package ir.dorravo.notification

import android.content.Context
import androidx.work.Data
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore
import ir.dorravo.notification.factory.handler.NotificationHandler
import ir.dorravo.notification.messages.upstream.RegistrationMessage
import ir.dorravo.notification.messaging.fcm.TokenState
import ir.dorravo.notification.tasks.RegistrationTask
import ir.dorravo.notification.utils.ApplicationInfoHelper
import ir.dorravo.notification.utils.DeviceIDHelper
import ir.dorravo.notification.utils.DeviceInfoHelper
import ir.dorravo.notification.utils.Storage
import ir.dorravo.notification.utils.log.Plog

/**
 * Registers the device and its FCM token with the server: a [RegistrationMessage] sent by the
 * [RegistrationTask], then the server's answer. [enabled] once the server has registered it.
 */
class FcmRegistry(
    private val context: Context,
    private val postOffice: PostOffice,
    val tokenStore: FcmTokenStore,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val deviceIdHelper: DeviceIDHelper,
    val lifecycle: NotificationLifecycle,
    private val topicManager: TopicManager,
    private val notificationHandler: NotificationHandler,
    private val applicationInfoHelper: ApplicationInfoHelper,
    storage: Storage
) {
    /**
     * A stored map named registration. Its registered_once entry is written by onRegistered, and
     * whether it is absent is the last field of each message.
     */
    private val registrations = storage.createStoredMap("registration", String::class.java)

    val enabled: Boolean get() = postOffice.parcelStore.isRegistered

    /** Registers in the background, with WorkManager's retries. */
    fun register(cause: String) = notificationHandler.scheduleTaskWithData(
        RegistrationTask.Options(), Data.Builder().putString(RegistrationTask.CAUSE, cause).build(), null)

    fun sendRegistration(cause: String) {
        Plog.info("Registration", "Registering with the server", "Cause" to cause)
        // A missing Android id, app version or installer name falls back to an empty string or 0.
        // The last argument is true only until onRegistered has stored registered_once.
        val message = RegistrationMessage(
            deviceIdHelper.androidId ?: "", deviceInfoHelper.getDeviceBrand(), deviceInfoHelper.getDeviceModel(),
            deviceInfoHelper.getOSVersion(), tokenStore.token, applicationInfoHelper.getApplicationVersion() ?: "",
            applicationInfoHelper.getApplicationVersionCode() ?: 0L, SDK_VERSION, SDK_VERSION_CODE, cause,
            applicationInfoHelper.getApplicationSignatures(), applicationInfoHelper.getInstallerPackageName() ?: "",
            applicationInfoHelper.getFirstInstallTime(), applicationInfoHelper.getLastUpdateTime(),
            registrations["registered_once"] == null)
        // SYNCING is set before sending, so it stays set until onRegistered replaces it with
        // SYNCED.
        tokenStore.setState(TokenState.SYNCING)
        postOffice.send(message, SendPriority.IMMEDIATE)
    }

    /** The server's answer to a registration: it knows the device and its token. */
    fun onRegistered() {
        registrations["registered_once"] = tokenStore.token
        tokenStore.setState(TokenState.SYNCED)
        postOffice.parcelStore.isRegistered = true
        lifecycle.registrationRelay.accept(true)
        Plog.info("Registration", "Registration successful")
    }

    companion object {
        const val SDK_VERSION = "1.0.0"
        const val SDK_VERSION_CODE = 1
    }
}
