/*
 * Creates DeviceIDHelper objects, each from a Context resolved through the stored Provider.
 */
package ir.dorravo.notification.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIDHelper_Factory implements Factory<DeviceIDHelper> {
    private final Provider<Context> contextProvider;

    public DeviceIDHelper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Caches nothing: every call fetches the Context again and returns a distinct helper.
     */
    @Override
    public DeviceIDHelper get() {
        return newInstance(contextProvider.get());
    }

    /**
     * Returns a new factory around the given provider on each call.
     */
    public static DeviceIDHelper_Factory create(Provider<Context> contextProvider) {
        return new DeviceIDHelper_Factory(contextProvider);
    }

    public static DeviceIDHelper newInstance(Context context) {
        return new DeviceIDHelper(context);
    }
}
