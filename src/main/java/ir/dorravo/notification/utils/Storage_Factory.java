/*
 * Produces Storage objects from a MoshiWrapper and an Android Context, each resolved through its
 * own Provider when get() runs.
 */
package ir.dorravo.notification.utils;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

public final class Storage_Factory implements Factory<Storage> {
    private final Provider<MoshiWrapper> moshiProvider;

    private final Provider<Context> contextProvider;

    public Storage_Factory(Provider<MoshiWrapper> moshiProvider, Provider<Context> contextProvider) {
        this.moshiProvider = moshiProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Resolves the MoshiWrapper before the Context, matching the Storage constructor's argument
     * order. Every call returns a new Storage.
     */
    @Override
    public Storage get() {
        return newInstance(moshiProvider.get(), contextProvider.get());
    }

    public static Storage_Factory create(Provider<MoshiWrapper> moshiProvider, Provider<Context> contextProvider) {
        return new Storage_Factory(moshiProvider, contextProvider);
    }

    /**
     * Takes the MoshiWrapper first and the Context second; swapping them would not compile,
     * because the two types differ.
     */
    public static Storage newInstance(MoshiWrapper moshiWrapper, Context context) {
        return new Storage(moshiWrapper, context);
    }
}
