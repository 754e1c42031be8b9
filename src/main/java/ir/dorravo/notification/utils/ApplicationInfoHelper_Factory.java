/*
 * Supplies ApplicationInfoHelper instances, each built from an Android Context obtained through a
 * Provider.
 */
package ir.dorravo.notification.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationInfoHelper_Factory implements Factory<ApplicationInfoHelper> {
    private final Provider<Context> contextProvider;

    public ApplicationInfoHelper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Resolves the Context and constructs a new helper on every call; this factory keeps no
     * instance between calls.
     */
    @Override
    public ApplicationInfoHelper get() {
        return newInstance(contextProvider.get());
    }

    public static ApplicationInfoHelper_Factory create(Provider<Context> contextProvider) {
        return new ApplicationInfoHelper_Factory(contextProvider);
    }

    /**
     * Static path that builds the helper from a Context already resolved, without going through a
     * provider.
     */
    public static ApplicationInfoHelper newInstance(Context context) {
        return new ApplicationInfoHelper(context);
    }
}
