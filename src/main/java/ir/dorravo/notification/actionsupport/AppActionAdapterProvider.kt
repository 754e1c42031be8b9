/*
 * A Moshi-to-adapter function that builds an AppActionJsonAdapter; companion instance is one
 * shared provider.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.AppActionJsonAdapter

internal class AppActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = AppActionJsonAdapter(moshi)

    companion object {
        val instance = AppActionAdapterProvider()
    }
}
