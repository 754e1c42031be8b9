/*
 * Maps a Moshi instance to a new DownloadAndWebViewActionJsonAdapter on each call, typed as Any;
 * companion instance is shared.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.DownloadAndWebViewActionJsonAdapter

internal class DownloadAndWebViewActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = DownloadAndWebViewActionJsonAdapter(moshi)

    companion object {
        val instance = DownloadAndWebViewActionAdapterProvider()
    }
}
