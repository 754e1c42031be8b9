/*
 * Checks that values from an UpdateConfigMessage persist across stores. Each call to config()
 * builds a new store, so reading through a fresh instance shows what an earlier one saved. Values
 * arrive as strings and come back as Int or Long. A key whose value is not numeric gives back the
 * caller's default, and so does a removed key.
 */
package ir.dorravo.notification.storage

import ir.dorravo.notification.messages.downstream.UpdateConfigMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationConfigTest {
    /**
     * Builds a new config store on every call, with no state shared in memory between calls.
     */
    private fun config() = ConfigStoreFactory({ RuntimeEnvironment.getApplication() }, { MoshiWrapper() }).get()

    @Test
    fun valuesFromAnUpdateConfigMessageAreReadWithTheirDefaults() {
        val config = config()
        assertEquals(50, config.getInteger("default_max_pending_upstream_messages_per_type", 50))
        assertEquals(-1L, config.getNumber("notif_max_sound_duration", -1L))

        val update = MoshiWrapper().adapter(UpdateConfigMessage::class.java)
            .fromJson("""{"update":{"default_max_pending_upstream_messages_per_type":"7","notif_max_sound_duration":"3000","bad":"x"}}""")!!
        config.updateConfig(update.updateValues)
        config.removeConfig(update.removeValues)

        val again = config()
        assertEquals(7, again.getInteger("default_max_pending_upstream_messages_per_type", 50))
        assertEquals(3000L, again.getNumber("notif_max_sound_duration", -1L))
        // "x" cannot be read as an integer, so the default 4 is returned.
        assertEquals(4, again.getInteger("bad", 4))

        again.removeConfig(listOf("default_max_pending_upstream_messages_per_type"))
        // After the key is removed, a fresh store gives back the caller's default of 50.
        assertEquals(50, config().getInteger("default_max_pending_upstream_messages_per_type", 50))
    }
}
