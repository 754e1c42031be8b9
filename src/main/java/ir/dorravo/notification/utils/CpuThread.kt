package ir.dorravo.notification.utils

import ir.dorravo.notification.storage.NamedWorker
import ir.dorravo.notification.storage.SchedulerProvider

/**
 * Throws an AssertionError unless called from work running on [SchedulerProvider.scheduler], the
 * one thread that the SDK's state is changed on.
 */
fun assertCpuThread() {
    if (NamedWorker.currentName() != SchedulerProvider.CPU_SCHEDULER_NAME) {
        throw AssertionError("Expected to run on the cpu thread but ran on ${Thread.currentThread().name}")
    }
}
