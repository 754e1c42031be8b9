/*
 * Checks Plogger's level filter and aggregation on a TestScheduler, so the aggregation window
 * moves only when the test advances it. Items logged under one key within the window are held and
 * logged as one AggregatedLogItem once the time passes. Items below the level filter are dropped.
 */
package ir.dorravo.notification.utils.log

import io.reactivex.schedulers.TestScheduler
import ir.dorravo.notification.utils.millis
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class PlogTest {
    private val logged = mutableListOf<Plogger.LogItem>()
    private val scheduler = TestScheduler()
    private val plog = Plogger().apply {
        setAggregationScheduler(scheduler)
        setLevelFilter(LogLevel.DEBUG)
        addHandler(object : LogHandler {
            override fun onLog(logItem: Plogger.LogItem) {
                logged.add(logItem)
            }
        })
    }

    /**
     * Every call shares the key "limit" and a 500 ms window. The lambda rewrites the message to
     * count the gathered items.
     */
    private fun ignored(count: Int) = plog.warn.message("Ignoring upstream message").withTag("Messaging")
        .withData("Pending Count", count)
        .aggregate("limit", millis(500L)) { it.message("Ignoring ${it.logs.size} upstream messages") }
        .log()

    @Test
    fun itemsWithOneKeyWithinTheWindowAreLoggedOnceTogether() {
        ignored(1)
        ignored(2)
        plog.trace("Messaging", "below the level filter")
        plog.debug("Messaging", "FCM", "Parcel received", "Id" to "p1", null)
        // The aggregated items are still held and the trace is below DEBUG, so only the debug line
        // is logged.
        assertEquals(listOf("Parcel received"), logged.map { it.message })
        assertEquals(listOf("Messaging", "FCM"), logged[0].tags)
        assertEquals(mapOf("Id" to "p1"), logged[0].logData)

        // After 500 ms the two held items are logged as a single item.
        scheduler.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        val aggregated = logged[1] as Plogger.AggregatedLogItem
        assertEquals("Ignoring 2 upstream messages", aggregated.message)
        assertEquals(listOf(1, 2), aggregated.logs.map { it.logData["Pending Count"] })

        ignored(3)
        scheduler.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        // A lone item in its window is logged with its own message, not the aggregate text.
        assertEquals("Ignoring upstream message", logged[2].message)
    }
}
