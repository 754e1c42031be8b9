/*
 * Merges the given tag key-value pairs into the holder's addedTags when run.
 */
package ir.dorravo.notification

import io.reactivex.functions.Action

class AddTagsAction(@JvmField val tagStore: AddedTagsHolder, @JvmField val tags: Map<String, String>) : Action {
    override fun run() {
        tagStore.addedTags.putAll(tags)
    }
}
