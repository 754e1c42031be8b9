/*
 * Creates an ActionDependencies from a MoshiWrapper and a Context, resolving both providers on
 * each get() call.
 */
package ir.dorravo.notification.actionsupport;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

public final class ActionDependenciesFactory implements Factory<ActionDependencies> {
    public final Provider<MoshiWrapper> moshiProvider;
    public final Provider<Context> contextProvider;

    public ActionDependenciesFactory(Provider<MoshiWrapper> moshiProvider, Provider<Context> contextProvider) {
        this.moshiProvider = moshiProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ActionDependencies get() {
        // In the component both providers are DoubleCheck-wrapped, so every ActionDependencies
        // built here shares one MoshiWrapper and one Context.
        return new ActionDependencies(moshiProvider.get(), contextProvider.get());
    }
}
