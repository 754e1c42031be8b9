/*
 * Logs the tags being unsubscribed at debug level whenever it receives a Disposable, without using
 * the Disposable.
 */
package ir.dorravo.notification

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import ir.dorravo.notification.utils.log.Plog

class UnsubscribeTagsDebugConsumer(@JvmField val tags: List<String>) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        Plog.debug("Tag", "UnSubscribing from tags $tags")
    }
}
