package ir.dorravo.notification.storage

import ir.dorravo.notification.utils.log.Plog

/**
 * Moves work off the calling thread. [run] and [runInBackground] run it on the SDK's cpu
 * thread, [execute] on the io scheduler, for callbacks into the host app that may block. An error
 * in the work is logged.
 */
object BackgroundRunner {
    fun run(block: () -> Unit) {
        SchedulerProvider.scheduler.scheduleDirect(Guarded(Runnable(block)))
    }

    fun runInBackground(runnable: Runnable) {
        SchedulerProvider.scheduler.scheduleDirect(Guarded(runnable))
    }

    fun execute(runnable: Runnable) {
        SchedulerProvider.io.scheduleDirect(Guarded(runnable))
    }

    private class Guarded(private val runnable: Runnable) : Runnable {
        override fun run() {
            try {
                runnable.run()
            } catch (e: Exception) {
                Plog.error.message("Running background work failed").withTag("Background").withError(e).log()
            }
        }
    }
}
