/*
 * Logs a failed tag subscription at error level, attaching the throwable and the tags as a
 * labelled pair.
 */
package ir.dorravo.notification

import io.reactivex.functions.Consumer

import ir.dorravo.notification.utils.log.Plog

class SubscribeTagsErrorConsumer(@JvmField val tags: Map<String, String>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Plog.error("Tag", "Subscribing to tags failed", t, "Tags" to tags)
    }
}
