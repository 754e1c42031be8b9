/*
 * A Moshi-to-adapter function building a UserActivityActionJsonAdapter per call, typed as Any;
 * callers reuse the companion instance.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.UserActivityActionJsonAdapter

internal class UserActivityActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = UserActivityActionJsonAdapter(moshi)

    companion object {
        val instance = UserActivityActionAdapterProvider()
    }
}
