package ir.dorravo.notification

import com.google.android.gms.tasks.Task
import io.reactivex.Completable
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messages.upstream.TopicStatusMessage
import ir.dorravo.notification.messaging.fcm.FcmTopicSubscriber
import ir.dorravo.notification.storage.SchedulerProvider
import ir.dorravo.notification.utils.Storage
import javax.inject.Inject

/**
 * The FCM topics the device is subscribed to, stored. A topic the app names is one of this app,
 * `<topic>_<app id>`; a topic the server names is taken as it is. A change is stored and, when
 * asked for with `report`, sent to the server as a [TopicStatusMessage] as soon as it is made;
 * the Completable ends when FCM has made it.
 */
class TopicManager @Inject constructor(
    private val topicSubscriber: FcmTopicSubscriber,
    private val postOffice: PostOffice,
    private val manifest: ManifestConfigLoader,
    storage: Storage
) {
    private val topics = storage.createStoredList("subscribed_topics", String::class.java)

    val subscribedTopics: Collection<String> get() = topics.toList()

    fun subscribeTopic(topic: String, report: Boolean): Completable = subscribe(appTopic(topic), report)

    fun unsubscribeTopic(topic: String, report: Boolean): Completable = unsubscribe(appTopic(topic), report)

    fun subscribe(topic: String, report: Boolean): Completable = Completable.defer {
        if (topic !in topics) topics.add(topic)
        if (report) postOffice.send(TopicStatusMessage(topic, SUBSCRIBED))
        fcm(topic) { it.subscribeToTopic(topic) }
    }

    fun unsubscribe(topic: String, report: Boolean): Completable = Completable.defer {
        topics.remove(topic)
        if (report) postOffice.send(TopicStatusMessage(topic, UNSUBSCRIBED))
        fcm(topic) { it.unsubscribeFromTopic(topic) }
    }

    private fun appTopic(topic: String) = "${topic}_${manifest.appId}"

    private fun fcm(topic: String, call: (com.google.firebase.messaging.FirebaseMessaging) -> Task<Void>): Completable =
        Completable.create { emitter ->
            call(topicSubscriber.serviceManager.getFirebaseMessaging()).addOnCompleteListener { task ->
                if (task.isSuccessful) emitter.onComplete()
                else emitter.onError(TopicSubscriptionException("FCM topic change failed for $topic", task.exception ?: Exception()))
            }
        }.observeOn(SchedulerProvider.scheduler)

    companion object {
        const val SUBSCRIBED = 0
        const val UNSUBSCRIBED = 1
    }
}
