/*
 * A Moshi-to-adapter function that builds a UrlActionJsonAdapter; companion instance is one shared
 * provider.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.UrlActionJsonAdapter

internal class UrlActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = UrlActionJsonAdapter(moshi)

    companion object {
        val instance = UrlActionAdapterProvider()
    }
}
