/*
 * Casts RxJava Throwables to Exception through one shared mapper instance; a Throwable that is not
 * an Exception fails with ClassCastException.
 */
package ir.dorravo.notification.builder

import io.reactivex.functions.Function

internal class ExceptionMapper : Function<Throwable, Exception> {
    override fun apply(it: Throwable) = it as Exception

    companion object {
        val instance = ExceptionMapper()
    }
}
