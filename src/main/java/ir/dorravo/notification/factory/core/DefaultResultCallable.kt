/*
 * Returns a fresh PendingStats(0, false) each time it is called.
 */
package ir.dorravo.notification.factory.core

import java.util.concurrent.Callable

class DefaultResultCallable : Callable<PendingStats> {
    override fun call(): PendingStats = PendingStats(0, false)
}
