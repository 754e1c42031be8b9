/*
 * Round-trips PersistedUpstreamMessageWrapper through its generated Moshi adapter. It checks that
 * each UpstreamMessageState variant, the send attempts per courier and the time fields survive. It
 * also checks that times are written as plain millisecond numbers and that the state is written as
 * a nested object tagged by its name.
 */
package ir.dorravo.notification.messaging

import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.utils.millis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PersistedUpstreamMessageTest {
    private val adapter = PersistedUpstreamMessageWrapperJsonAdapter(MoshiWrapper().moshi)

    private fun roundTrip(state: UpstreamMessageState): PersistedUpstreamMessageWrapper {
        // Every field but the state is fixed, including an expiry of 60000 ms and a timestamp of
        // 1234 ms, so each round trip isolates how the state is read back.
        val wrapper = PersistedUpstreamMessageWrapper(10, "m1", SendPriority.SOON, mapOf("a" to 1), 7, null, millis(60000),
            state, mapOf("FCM" to 2), millis(1234))
        return adapter.fromJson(adapter.toJson(wrapper)) as PersistedUpstreamMessageWrapper
    }

    @Test
    fun aStoredMessageKeepsItsStateAndTimesWhenReadBack() {
        val inFlight = roundTrip(UpstreamMessageState.InFlight(millis(500), "parcel#2", "FCM"))
        val state = inFlight.messageState as UpstreamMessageState.InFlight
        assertEquals(listOf(millis(500), "parcel#2", "FCM"), listOf(state.time, state.parcelId, state.reason))
        assertEquals(millis(1234), inFlight.messageTimestamp)
        assertEquals(millis(60000), inFlight.expireAfter)
        assertEquals(mapOf("FCM" to 2), inFlight.sendAttempts)

        val sent = roundTrip(UpstreamMessageState.Sent("parcel#2", "FCM")).messageState as UpstreamMessageState.Sent
        assertEquals("parcel#2" to "FCM", sent.parcelId to sent.courier)
        assertTrue(roundTrip(UpstreamMessageState.Pending()).messageState is UpstreamMessageState.Pending)
    }

    @Test
    fun timesAreWrittenInMilliseconds() {
        val json = adapter.toJson(PersistedUpstreamMessageWrapper(1, "m", SendPriority.LATE, "d", 1, "g", null,
            UpstreamMessageState.Ready(), emptyMap(), millis(1234)))
        // millis(1234) is written as "time":1234, and Ready is written as {"state":"ready"}.
        assertTrue(json, json.contains("\"time\":1234") && json.contains("\"state\":{\"state\":\"ready\"}"))
    }
}
