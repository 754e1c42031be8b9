/*
 * When run, logs at info level that unsubscribing from the listed tags succeeded.
 */
package ir.dorravo.notification

import io.reactivex.functions.Action

import ir.dorravo.notification.utils.log.Plog

class UnsubscribeTagsSuccessAction(@JvmField val tags: List<String>) : Action {
    override fun run() {
        Plog.info("Tag", "Successfully Unsubscribed from tags $tags")
    }
}
