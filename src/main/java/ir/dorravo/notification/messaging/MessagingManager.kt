package ir.dorravo.notification.messaging

import ir.dorravo.notification.FcmRegistry
import ir.dorravo.notification.PostOfficeClient
import ir.dorravo.notification.TopicSubscriptionHandler
import ir.dorravo.notification.builder.NotificationBuilder
import ir.dorravo.notification.builder.NotificationStatusReporter
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.storage.NotificationConfig

/**
 * What the downstream message handlers work with.
 */
class MessagingManager(
    val postOffice: PostOffice,
    val postOfficeClient: PostOfficeClient,
    val fcmRegistry: FcmRegistry,
    val topicSubscriptionHandler: TopicSubscriptionHandler,
    val notificationConfig: NotificationConfig,
    val notificationBuilder: NotificationBuilder,
    val notificationStatusReporter: NotificationStatusReporter
)
