/*
 * Logs a failed tag unsubscription at error level with the throwable and the tag list attached.
 */
package ir.dorravo.notification

import io.reactivex.functions.Consumer

import ir.dorravo.notification.utils.log.Plog

class UnsubscribeTagsErrorConsumer(@JvmField val tags: List<String>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Plog.error("Tag", "UnSubscribing from tags failed", t, "Tags" to tags)
    }
}
