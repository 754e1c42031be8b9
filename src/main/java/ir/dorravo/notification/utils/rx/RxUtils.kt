package ir.dorravo.notification.utils.rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import ir.dorravo.notification.utils.log.Plog

private fun logError(tag: String, subTag: String?, error: Throwable) {
    if (subTag == null) Plog.error(tag, error) else Plog.error(tag, subTag, error)
}

/**
 * Subscribes, runs [onComplete] when done and logs a failure under the given tags.
 */
fun Completable.justDo(tag: String, subTag: String? = null, onComplete: () -> Unit = {}): Disposable =
    subscribe(onComplete, { logError(tag, subTag, it) })

/**
 * Subscribes, runs [onNext] for each item and logs a failure under the given tags.
 */
fun <T> Observable<T>.justDo(tag: String, subTag: String? = null, onNext: (T) -> Unit = {}): Disposable =
    subscribe(onNext, { logError(tag, subTag, it) })

/**
 * Subscribes and runs [onNext] for each item; an error thrown by [onNext] goes to [onError] and
 * the next items are still handled.
 */
fun <T> Observable<T>.keepDoing(
    tag: String,
    subTag: String? = null,
    onError: (Throwable) -> Unit = { logError(tag, subTag, it) },
    onNext: (T) -> Unit
): Disposable = subscribe({
    try {
        onNext(it)
    } catch (e: Exception) {
        onError(e)
    }
}, onError)

/**
 * Batches the items into lists of at most [size] items, each list holding items of one value of
 * [valueOf] only. A list is emitted when it is full and, with what remains, when the source ends.
 */
fun <T> bufferWithValue(source: Observable<T>, size: Int, valueOf: (T) -> Any?): Observable<List<T>> =
    source.groupBy { valueOf(it) }.flatMap { group -> group.buffer(size) }
