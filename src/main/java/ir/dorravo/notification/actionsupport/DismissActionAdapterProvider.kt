/*
 * A Moshi-to-adapter function returning a new DismissActionJsonAdapter per call; callers reuse the
 * companion instance.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.DismissActionJsonAdapter

internal class DismissActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = DismissActionJsonAdapter(moshi)

    companion object {
        val instance = DismissActionAdapterProvider()
    }
}
