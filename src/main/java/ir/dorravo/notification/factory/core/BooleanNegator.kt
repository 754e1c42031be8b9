/*
 * Flips a Boolean, used to invert a reactive stream's value.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function

class BooleanNegator : Function<Boolean, Boolean> {
    override fun apply(value: Boolean): Boolean =
            !value
}
