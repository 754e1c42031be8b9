package ir.dorravo.notification.utils.rx

import io.reactivex.Observable
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.utils.assertCpuThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RxTest {
    @Test
    fun aFailingHandlerDoesNotStopTheLaterMessages() {
        val relay = PublishRelay.create<Int>()
        val handled = mutableListOf<Int>()
        val errors = mutableListOf<Throwable>()
        relay.keepDoing("Messaging", onError = { errors.add(it) }) {
            if (it == 1) throw IllegalStateException("bad message")
            handled.add(it)
        }
        listOf(1, 2, 3).forEach(relay::accept)
        assertEquals(listOf(2, 3), handled)
        assertEquals(listOf("bad message"), errors.map { it.message })
    }

    @Test
    fun batchesHoldOneValueAndAtMostTheGivenSize() {
        val batches = bufferWithValue(Observable.just("a1", "b1", "a2", "a3", "b2"), 2) { it[0] }.toList().blockingGet()
        assertEquals(setOf(listOf("a1", "a2"), listOf("a3"), listOf("b1", "b2")), batches.toSet())
    }

    @Test
    fun backgroundWorkRunsOnTheCpuThread() {
        val outside = runCatching { assertCpuThread() }.exceptionOrNull()
        assertEquals(AssertionError::class.java, outside?.javaClass)
        val done = CountDownLatch(1)
        var inside: Throwable? = Throwable("not run")
        BackgroundRunner.run {
            inside = runCatching { assertCpuThread() }.exceptionOrNull()
            done.countDown()
        }
        done.await(5, TimeUnit.SECONDS)
        assertNull(inside)
    }
}
