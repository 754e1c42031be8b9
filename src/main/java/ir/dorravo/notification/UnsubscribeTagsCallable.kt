/*
 * When called, sends a TagSubscriptionMessage with the keys passed as removedTags through the
 * holder's postOffice and returns Unit as its result.
 */
package ir.dorravo.notification

import ir.dorravo.notification.messages.upstream.TagSubscriptionMessage

import java.util.concurrent.Callable

class UnsubscribeTagsCallable(@JvmField val tagStore: AddedTagsHolder, @JvmField val tags: List<String>) : Callable<Any> {
    override fun call(): Any {
        tagStore.postOffice.send(TagSubscriptionMessage(removedTags = tags))
        return Unit
    }
}
