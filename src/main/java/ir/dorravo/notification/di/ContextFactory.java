/*
 * Exposes the Context held by a ContextModule as a Dagger provider, rejecting a null context at
 * each get() call.
 */
package ir.dorravo.notification.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    public final ContextModule contextModule;

    public ContextFactory(ContextModule contextModule) {
        this.contextModule = contextModule;
    }

    @Override
    public Context get() {
        // A null module context fails here with NullPointerException instead of reaching any
        // consumer.
        return Preconditions.checkNotNull(contextModule.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
