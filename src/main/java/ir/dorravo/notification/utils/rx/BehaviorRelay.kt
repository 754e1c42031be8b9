package ir.dorravo.notification.utils.rx

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

/**
 * A relay that keeps the last value it was given: a new subscriber gets it first, then every
 * later one. It never ends or fails.
 */
class BehaviorRelay<T : Any> private constructor(private val subject: BehaviorSubject<T>) : Observable<T>(), Consumer<T> {
    val value: T?
        get() = subject.value

    fun hasValue() = subject.hasValue()

    @Synchronized
    override fun accept(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    companion object {
        @JvmStatic
        fun <T : Any> create() = BehaviorRelay<T>(BehaviorSubject.create())

        @JvmStatic
        fun <T : Any> createDefault(value: T) = BehaviorRelay(BehaviorSubject.createDefault(value))
    }
}
