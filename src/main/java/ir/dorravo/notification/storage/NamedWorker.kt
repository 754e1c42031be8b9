package ir.dorravo.notification.storage

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * A [Scheduler.Worker] that runs each task under its scheduler's name, which [currentName] tells
 * the running code.
 */
internal class NamedWorker(val name: String, private val worker: Scheduler.Worker) : Scheduler.Worker() {
    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
        worker.schedule({
            val previous = current.get()
            current.set(name)
            try {
                run.run()
            } finally {
                current.set(previous)
            }
        }, delay, unit)

    override fun dispose() = worker.dispose()

    override fun isDisposed() = worker.isDisposed

    companion object {
        private val current = ThreadLocal<String?>()

        /**
         * The name of the scheduler whose task is running on this thread, or null outside one.
         */
        fun currentName(): String? = current.get()
    }
}
