/*
 * Logs the tags to subscribe at debug level each time it is handed a Disposable, which it
 * otherwise ignores.
 */
package ir.dorravo.notification

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import ir.dorravo.notification.utils.log.Plog

class SubscribeTagsDebugConsumer(@JvmField val tags: Map<String, String>) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        Plog.debug("Tag", "Subscribing to tags $tags")
    }
}
