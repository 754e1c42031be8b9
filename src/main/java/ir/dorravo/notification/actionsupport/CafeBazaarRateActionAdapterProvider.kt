/*
 * Maps a Moshi instance to a new CafeBazaarRateActionJsonAdapter on each call, typed as Any;
 * companion instance is shared.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.CafeBazaarRateActionJsonAdapter

internal class CafeBazaarRateActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = CafeBazaarRateActionJsonAdapter(moshi)

    companion object {
        val instance = CafeBazaarRateActionAdapterProvider()
    }
}
