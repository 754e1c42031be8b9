package ir.dorravo.notification

import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.utils.PersistedMap
import ir.dorravo.notification.utils.Storage

import javax.inject.Inject

/**
 * This class is just a simple wrapper.
 * It uses a PersistedMap to store all tags that were added.
 */
class AddedTagsHolder @Inject constructor(
    val postOffice: PostOffice,
    storage: Storage
) {
    val addedTags: PersistedMap<String> = storage.createStoredMap<String>("added_tags", String::class.java)
    /**
     * The same persisted map exposed as a read-only Map, not a copy, so it reflects later changes
     * to addedTags.
     */
    val tagsMap: Map<String, String> = addedTags
}
