/*
 * Turns a topic subscription message into one `TopicManager` `Completable` for each topic, forming
 * a subscribe group and an unsubscribe group. It merges the two groups into a single `Completable`
 * and passes it to `justDo` under the "Topic" tag.
 */
package ir.dorravo.notification

import io.reactivex.Completable

import ir.dorravo.notification.messages.downstream.UpdateTopicSubscriptionMessage
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.utils.rx.justDo

import javax.inject.Inject

/**
 * Handles subscribing to and unsubscribing from topics, based on the topic subscription message.
 */
class TopicSubscriptionHandler @Inject constructor(private val topicManager: TopicManager) {

    fun handleTopicSubscription(message: UpdateTopicSubscriptionMessage) {
        Plog.debug(tag = "Topic", message = "Handling topic subscription message. Will subscribe to ${message.subscribeTo.size} and unsubscribe from ${message.unsubscribeFrom.size} topics")
        val subscribeCompletables = message.subscribeTo.map { topicManager.subscribe(it, false) }
        val unsubscribeCompletables = message.unsubscribeFrom.map { topicManager.unsubscribe(it, false) }
        // `Completable.merge` subscribes to all of its sources at once, so subscribes and
        // unsubscribes are not ordered relative to each other, and an error from any source ends
        // the merged result.
        listOf(
            Completable.merge(subscribeCompletables),
            Completable.merge(unsubscribeCompletables)
        ).let(Completable::merge)
            .justDo(tag = "Topic")
    }
}
