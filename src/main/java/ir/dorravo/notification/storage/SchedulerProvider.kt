package ir.dorravo.notification.storage

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The SDK's schedulers: [scheduler] is one thread on which the SDK's own state is read and
 * changed, [io] is for blocking work such as network and disk.
 */
object SchedulerProvider {
    const val CPU_SCHEDULER_NAME = "cpu"

    @JvmStatic
    val scheduler: Scheduler = NamedScheduler(CPU_SCHEDULER_NAME, Schedulers.from(Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "notification-cpu").apply { isDaemon = true }
    }))

    @JvmStatic
    val io: Scheduler = NamedScheduler("io", Schedulers.io())
}
