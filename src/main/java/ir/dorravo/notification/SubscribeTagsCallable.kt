/*
 * When called, sends a TagSubscriptionMessage built from the tag map through the holder's
 * postOffice and returns Unit as its non-null result.
 */
package ir.dorravo.notification

import ir.dorravo.notification.messages.upstream.TagSubscriptionMessage

import java.util.concurrent.Callable

class SubscribeTagsCallable(
    @JvmField val tagStore: AddedTagsHolder,
    @JvmField val tags: Map<String, String>
) : Callable<Any> {
    override fun call(): Any {
        tagStore.postOffice.send(TagSubscriptionMessage(tags))
        return Unit
    }
}
