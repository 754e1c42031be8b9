/*
 * A Moshi-to-adapter function that builds an IntentActionJsonAdapter; companion instance is one
 * shared provider.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.IntentActionJsonAdapter

internal class IntentActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = IntentActionJsonAdapter(moshi)

    companion object {
        val instance = IntentActionAdapterProvider()
    }
}
