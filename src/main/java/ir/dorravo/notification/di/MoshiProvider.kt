/*
 * Dagger factory producing a MoshiWrapper around a Moshi with number, time and date adapters
 * registered; each get() call builds a new Moshi instance.
 */
package ir.dorravo.notification.di

import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Preconditions
import ir.dorravo.notification.internal.DateAdapter
import ir.dorravo.notification.internal.NumberAdapterFactory
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.utils.TimeAdapterFactory

internal class MoshiProvider(val module: ContextModule) : Factory<MoshiWrapper> {
    override fun get(): MoshiWrapper {
        // The null check can only pass here, since a constructor result is never null.
        return Preconditions.checkNotNull(
            MoshiWrapper(
                Moshi.Builder()
                    .add(NumberAdapterFactory())
                    .add(TimeAdapterFactory)
                    .add(DateAdapter())
                    .build()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
