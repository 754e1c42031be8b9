/*
 * Supplies ScreenWaker objects, each built around a Context resolved from the stored Provider.
 */
package ir.dorravo.notification.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenWaker_Factory implements Factory<ScreenWaker> {
    private final Provider<Context> contextProvider;

    public ScreenWaker_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Returns a new ScreenWaker on each call; the factory holds only the provider, never a built
     * instance.
     */
    @Override
    public ScreenWaker get() {
        return newInstance(contextProvider.get());
    }

    public static ScreenWaker_Factory create(Provider<Context> contextProvider) {
        return new ScreenWaker_Factory(contextProvider);
    }

    /**
     * Direct construction path for callers that already hold a Context.
     */
    public static ScreenWaker newInstance(Context context) {
        return new ScreenWaker(context);
    }
}
