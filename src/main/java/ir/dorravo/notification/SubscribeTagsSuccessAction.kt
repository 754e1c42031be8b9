/*
 * When run, logs at info level that subscribing succeeded, including the tag map in the message.
 */
package ir.dorravo.notification

import io.reactivex.functions.Action

import ir.dorravo.notification.utils.log.Plog

class SubscribeTagsSuccessAction(@JvmField val tags: Map<String, String>) : Action {
    override fun run() {
        Plog.info("Tag", "Successfully subscribed to tags $tags")
    }
}
