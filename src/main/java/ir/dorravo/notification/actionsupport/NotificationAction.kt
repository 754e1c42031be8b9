/*
 * Contract for a notification action: execute runs it at once, while executeAsync wraps that same
 * call in a Completable.
 */
package ir.dorravo.notification.actionsupport

import io.reactivex.Completable
import ir.dorravo.notification.push.AppInstallException

interface NotificationAction {

    /**
     * Declared so Java callers see the checked AppInstallException.
     */
    @Throws(AppInstallException::class)
    fun execute(actionContext: ActionContext)

    /**
     * Nothing runs until subscription, each subscription calls execute again, and a thrown
     * exception reaches the subscriber as onError.
     */
    fun executeAsync(actionContext: ActionContext): Completable =
        Completable.fromCallable { execute(actionContext) }
}
