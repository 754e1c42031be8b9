package ir.dorravo.notification.factory.core.pipeline

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.Completable
import ir.dorravo.notification.messaging.fcm.FcmTokenException
import ir.dorravo.notification.messaging.fcm.TokenState
import ir.dorravo.notification.utils.Storage
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.utils.rx.BehaviorRelay
import javax.inject.Inject

/**
 * The device's FCM token and how far the server knows it ([tokenState]), both stored. A token
 * that FCM issues and that differs from the stored one is GENERATED, so that it is registered.
 */
class FcmTokenStore @Inject constructor(
    val serviceManager: FirebaseServiceManager,
    storage: Storage
) : OnCompleteListener<InstanceIdResult> {
    private val store = storage.createStoredMap("fcm_token", String::class.java)

    val tokenState: BehaviorRelay<TokenState> = BehaviorRelay.create()
    var tokenListener: FcmTokenListener? = null

    val token: String get() = store["token"] ?: ""

    init {
        store["state"]?.let { tokenState.accept(TokenState.valueOf(it)) }
    }

    /** Asks FCM for the token; completes once it is stored. */
    fun requestToken(): Completable = Completable.create { emitter ->
        val instanceId = serviceManager.getFirebaseInstanceId()
        if (instanceId == null) {
            emitter.onError(FcmTokenException("Firebase is not initialized, no token to request", null))
        } else {
            instanceId.instanceId.addOnCompleteListener { task ->
                onComplete(task)
                if (task.isSuccessful) emitter.onComplete()
                else emitter.onError(FcmTokenException("Requesting the FCM token failed", task.exception))
            }
        }
    }

    /** FCM's answer to a token request. */
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            Plog.warn.message("FCM token request failed").withTag("FCM").withError(task.exception ?: FcmTokenException("No token", null)).log()
            return
        }
        val newToken = task.result?.token ?: return
        tokenListener?.onResult(newToken)
        if (newToken != token || tokenState.value == null || tokenState.value == TokenState.NO_TOKEN || tokenState.value == TokenState.UNAVAILABLE) {
            Plog.info("FCM", "New FCM token received")
            store["token"] = newToken
            setState(TokenState.GENERATED)
        }
    }

    fun setState(state: TokenState) {
        store["state"] = state.name
        tokenState.accept(state)
    }
}
