/*
 * Turns a failed send into a Single that emits a SendResult rather than an error. TimeoutException
 * becomes Timeout, ParcelTooBigException becomes ParcelTooBig, and any other throwable is wrapped
 * in Error.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.Single
import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.ParcelTooBigException
import java.util.concurrent.TimeoutException

object TimeoutErrorMapper : Function<Throwable, Single<UpstreamSender.SendResult>> {
    override fun apply(t: Throwable): Single<UpstreamSender.SendResult> =
        when (t) {
            is TimeoutException -> Single.just(UpstreamSender.SendResult.Timeout)
            is ParcelTooBigException -> Single.just(UpstreamSender.SendResult.ParcelTooBig)
            else -> Single.just(UpstreamSender.SendResult.Error(t))
        }
}
