/*
 * A Moshi-to-adapter function building a FallbackActionJsonAdapter per call, typed as Any; callers
 * reuse the companion instance.
 */
package ir.dorravo.notification.actionsupport

import com.squareup.moshi.Moshi
import ir.dorravo.notification.actions.FallbackActionJsonAdapter

internal class FallbackActionAdapterProvider : (Moshi) -> Any {
    override fun invoke(moshi: Moshi) = FallbackActionJsonAdapter(moshi)

    companion object {
        val instance = FallbackActionAdapterProvider()
    }
}
