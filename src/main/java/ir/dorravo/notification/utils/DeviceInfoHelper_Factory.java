/*
 * Produces DeviceInfoHelper instances from an Android Context supplied by a Provider.
 */
package ir.dorravo.notification.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoHelper_Factory implements Factory<DeviceInfoHelper> {
    private final Provider<Context> contextProvider;

    public DeviceInfoHelper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Each call asks the provider for the Context and returns a newly constructed helper, so two
     * calls never return the same object.
     */
    @Override
    public DeviceInfoHelper get() {
        return newInstance(contextProvider.get());
    }

    public static DeviceInfoHelper_Factory create(Provider<Context> contextProvider) {
        return new DeviceInfoHelper_Factory(contextProvider);
    }

    /**
     * Lets callers build the helper directly from a Context they already hold.
     */
    public static DeviceInfoHelper newInstance(Context context) {
        return new DeviceInfoHelper(context);
    }
}
