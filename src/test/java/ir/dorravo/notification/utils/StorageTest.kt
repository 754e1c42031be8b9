/*
 * Checks that a map from Storage.createStoredMap persists its puts, overwrites, removals and
 * clears. A second map created under the same name reads each change back.
 */
package ir.dorravo.notification.utils

import ir.dorravo.notification.storage.MoshiWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private fun tags() = Storage(MoshiWrapper(), RuntimeEnvironment.getApplication()).createStoredMap("added_tags", String::class.java)

    @Test
    fun aStoredMapIsReadBackByANewStorage() {
        tags().apply {
            putAll(mapOf("city" to "Tehran", "age" to "7", "lang" to "fa"))
            put("age", "8")
            remove("lang")
        }

        // The second put replaced age's value and lang was removed, as seen through a new map.
        assertEquals(mapOf("city" to "Tehran", "age" to "8"), tags().toMap())
        tags().clear()
        // The clear persisted too, so a new map is empty.
        assertEquals(emptyMap<String, String>(), tags().toMap())
    }
}
