/*
 * Holds a FirebaseServiceManager supplied through constructor injection, and declares a nested
 * exception type that takes a message and an optional cause.
 */
package ir.dorravo.notification.messaging.fcm

import ir.dorravo.notification.factory.core.pipeline.FirebaseServiceManager
import javax.inject.Inject

class FcmTopicSubscriber @Inject constructor(fcmServiceManager: FirebaseServiceManager) {

    val serviceManager: FirebaseServiceManager = fcmServiceManager

    class FcmSubscriptionException(
        message: String,
        cause: Throwable?
    ) : Exception(message, cause)
}
