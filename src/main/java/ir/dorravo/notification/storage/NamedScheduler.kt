package ir.dorravo.notification.storage

import io.reactivex.Scheduler

/**
 * Class representing a [Scheduler] with an associated name
 */
internal class NamedScheduler(val name: String, val scheduler: Scheduler) : Scheduler() {
    /**
     * Wraps each worker so it carries this scheduler's name.
     */
    override fun createWorker(): Scheduler.Worker = NamedWorker(name, scheduler.createWorker())
}
