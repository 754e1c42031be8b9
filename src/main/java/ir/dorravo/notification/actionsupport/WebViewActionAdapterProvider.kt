/*
 * A Moshi-to-adapter function that builds a WebViewActionJsonAdapter; companion instance is one
 * shared provider.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.WebViewActionJsonAdapter

internal class WebViewActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = WebViewActionJsonAdapter(moshi)

    companion object {
        val instance = WebViewActionAdapterProvider()
    }
}
