/*
 * Creates a NotificationLifecycle from the Context supplied by its provider, building a new
 * instance each time get() is called.
 */
package ir.dorravo.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationLifecycleFactory implements Factory<NotificationLifecycle> {
    public final Provider<Context> contextProvider;

    public NotificationLifecycleFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationLifecycle get() {
        // Any memoization comes from the DoubleCheck wrapper the component puts around this
        // factory.
        return new NotificationLifecycle(contextProvider.get());
    }
}
