/*
 * A Moshi-to-adapter function building a DownloadAppActionJsonAdapter per call, typed as Any;
 * callers reuse the companion instance.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.DownloadAppActionJsonAdapter

internal class DownloadAppActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = DownloadAppActionJsonAdapter(moshi)

    companion object {
        val instance = DownloadAppActionAdapterProvider()
    }
}
