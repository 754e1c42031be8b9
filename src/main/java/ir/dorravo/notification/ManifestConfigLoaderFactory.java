/*
 * Creates a ManifestConfigLoader on each get() call, passing it an ApplicationInfoHelper and a
 * Context taken from the two providers.
 */
package ir.dorravo.notification;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.utils.ApplicationInfoHelper;

import javax.inject.Provider;

public final class ManifestConfigLoaderFactory implements Factory<ManifestConfigLoader> {
    public final Provider<ApplicationInfoHelper> applicationInfoProvider;
    public final Provider<Context> contextProvider;

    public ManifestConfigLoaderFactory(Provider<ApplicationInfoHelper> applicationInfoProvider, Provider<Context> contextProvider) {
        this.applicationInfoProvider = applicationInfoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ManifestConfigLoader get() {
        // The helper is resolved before the context; in the component the helper provider is
        // unscoped, so each call here gets a new ApplicationInfoHelper.
        return new ManifestConfigLoader(applicationInfoProvider.get(), contextProvider.get());
    }
}
