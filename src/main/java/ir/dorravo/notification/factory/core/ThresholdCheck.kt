/*
 * Returns true only when buffered is set and count reaches the threshold, the threshold itself
 * included.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function

class ThresholdCheck(private val threshold: Int) : Function<PendingStats, Boolean> {
    override fun apply(t: PendingStats): Boolean {
        return t.buffered && t.count >= threshold
    }
}
