package ir.dorravo.notification

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Completable
import io.reactivex.Observable
import ir.dorravo.notification.utils.rx.BehaviorRelay
import javax.inject.Inject

/**
 * Where the SDK is in its start and the app in its life: the initializer's steps, WorkManager's
 * readiness, the device's registration with the server, and each time the app comes to the
 * foreground (it observes the process lifecycle).
 */
class NotificationLifecycle @Inject constructor(val context: Context) : LifecycleEventObserver {
    val startup: BehaviorRelay<Boolean> = BehaviorRelay.create()
    val initializationDone: BehaviorRelay<Boolean> = BehaviorRelay.create()
    val workManagerReady: BehaviorRelay<Boolean> = BehaviorRelay.create()
    val registrationRelay: BehaviorRelay<Boolean> = BehaviorRelay.create()
    private val foreground: BehaviorRelay<Boolean> = BehaviorRelay.create()

    /** whether initialization has finished */
    val initialized: BehaviorRelay<Boolean> get() = initializationDone

    /** completes once initialized and WorkManager is ready */
    val onReady: Completable get() = onInitialized().andThen(workManagerReady.filter { it }.firstElement().ignoreElement())

    /** once initialized, each time the app comes to the foreground */
    val foregrounds: Observable<Boolean> get() = onInitialized().andThen(foreground.filter { it })

    fun onInitialized(): Completable = initializationDone.filter { it }.firstElement().ignoreElement()

    fun onRegistered(): Completable = registrationRelay.filter { it }.firstElement().ignoreElement()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> foreground.accept(true)
            Lifecycle.Event.ON_STOP -> foreground.accept(false)
            else -> Unit
        }
    }
}
