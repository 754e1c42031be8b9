/*
 * Removes each listed tag key from the holder's addedTags, one key at a time, when run.
 */
package ir.dorravo.notification

import io.reactivex.functions.Action

class RemoveTagsAction(@JvmField val tagStore: AddedTagsHolder, @JvmField val tags: List<String>) : Action {
    override fun run() {
        for (key in tags) {
            tagStore.addedTags.remove(key)
        }
    }
}
