/*
 * Dagger component, declared with ContextModule, through which the notification library hands out
 * its collaborators instead of callers constructing them. Provision methods return storage,
 * registration, messaging, builder, lifecycle and helper objects from the graph. Several accessors
 * are aliases that resolve the same type, so they share one binding. The inject methods fill the
 * @Inject members of a service, two activities and three tasks that Android or other code creates
 * outside the graph; each must be called before those members are read.
 */
package ir.dorravo.notification.di

import android.content.Context
import dagger.Component
import ir.dorravo.notification.FcmRegistry
import ir.dorravo.notification.ManifestConfigLoader
import ir.dorravo.notification.NotificationLifecycle
import ir.dorravo.notification.AddedTagsHolder
import ir.dorravo.notification.TopicManager
import ir.dorravo.notification.UserIdStore
import ir.dorravo.notification.UserProfile
import ir.dorravo.notification.builder.AppInfoProcessor
import ir.dorravo.notification.builder.NotificationBuilder
import ir.dorravo.notification.builder.NotificationSettings
import ir.dorravo.notification.factory.core.FcmSetup
import ir.dorravo.notification.factory.core.NotificationController
import ir.dorravo.notification.factory.core.ParcelStore
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.factory.core.pipeline.FcmMessageReceiver
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore
import ir.dorravo.notification.factory.core.pipeline.FirebaseServiceManager
import ir.dorravo.notification.factory.handler.NotificationHandler
import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.push.NotificationActionService
import ir.dorravo.notification.push.NotificationAppInstaller
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.tasks.NotificationBuildTask
import ir.dorravo.notification.tasks.RegistrationTask
import ir.dorravo.notification.tasks.UpstreamSenderTask
import ir.dorravo.notification.ui.PopupDialogActivity
import ir.dorravo.notification.ui.WebViewActivity
import ir.dorravo.notification.utils.DeviceIDHelper
import ir.dorravo.notification.utils.Storage

@Component(modules = [ContextModule::class])
interface NotificationComponent {
    fun storage(): Storage

    fun fcmRegistry(): FcmRegistry

    fun notificationSettings(): NotificationSettings

    fun messagingManager(): MessagingManager

    fun tagManager(): AddedTagsHolder

    fun fcmSetup(): FcmSetup

    fun notificationHandler(): NotificationHandler

    /**
     * The Context here is whatever the graph binds for that type, the same one objects built by
     * this component receive.
     */
    fun context(): Context

    fun appInstaller(): NotificationAppInstaller

    fun userIdStore(): UserIdStore

    fun notificationBuilder(): NotificationBuilder

    fun appInfoProcessor(): AppInfoProcessor

    fun manifestConfigLoader(): ManifestConfigLoader

    fun postOffice(): PostOffice

    fun deviceIdHelper(): DeviceIDHelper

    fun fcmTokenStore(): FcmTokenStore

    fun moshiWrapper(): MoshiWrapper

    fun notificationHub(): FcmMessageReceiver

    fun firebaseServiceManager(): FirebaseServiceManager

    fun notificationLifecycle(): NotificationLifecycle

    /**
     * Resolves the same MoshiWrapper binding as moshiWrapper(), so both accessors follow that
     * binding's scoping.
     */
    fun moshi(): MoshiWrapper

    /**
     * Along with manifestConfigLoader() and manifestConfig(), one of three accessors for the
     * single ManifestConfigLoader binding.
     */
    fun appManifest(): ManifestConfigLoader

    fun manifestConfig(): ManifestConfigLoader

    /**
     * Like deviceIdHelper() and deviceIds(), this returns the DeviceIDHelper binding, whatever its
     * name suggests.
     */
    fun advertisementIdProvider(): DeviceIDHelper

    fun deviceIds(): DeviceIDHelper

    /**
     * Returns the NotificationLifecycle binding, the same type notificationLifecycle() yields.
     */
    fun initializationStatus(): NotificationLifecycle

    fun userProfile(): UserProfile

    fun topicManager(): TopicManager

    fun parcelStore(): ParcelStore

    fun upstreamSender(): NotificationController

    fun inject(actionService: NotificationActionService)

    fun inject(popupDialogActivity: PopupDialogActivity)

    fun inject(webViewActivity: WebViewActivity)

    fun inject(upstreamSenderTask: UpstreamSenderTask)

    fun inject(buildTask: NotificationBuildTask)

    fun inject(registrationTask: RegistrationTask)
}
