/*
 * A Moshi-to-adapter function that builds a DialogActionJsonAdapter; companion instance is one
 * shared provider.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.DialogActionJsonAdapter

internal class DialogActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = DialogActionJsonAdapter(moshi)

    companion object {
        val instance = DialogActionAdapterProvider()
    }
}
