/*
 * Sets the two injected fields of a RegistrationTask: the FCM token store, and the
 * registrationManager field, which receives an FcmRegistry. Both providers are resolved only when
 * injectMembers runs, with one get() each and the token store first.
 */
package ir.dorravo.notification.tasks;

import dagger.MembersInjector;

import ir.dorravo.notification.FcmRegistry;
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore;

import javax.inject.Provider;

public final class RegistrationTask_MembersInjector implements MembersInjector<RegistrationTask> {
    private final Provider<FcmTokenStore> fcmTokenStoreProvider;

    private final Provider<FcmRegistry> registrationManagerProvider;

    public RegistrationTask_MembersInjector(
            Provider<FcmTokenStore> fcmTokenStoreProvider, Provider<FcmRegistry> registrationManagerProvider
    ) {
        this.fcmTokenStoreProvider = fcmTokenStoreProvider;
        this.registrationManagerProvider = registrationManagerProvider;
    }

    /**
     * Returns a fresh injector around the given providers on each call, so no instance is shared.
     */
    public static MembersInjector<RegistrationTask> create(
            Provider<FcmTokenStore> fcmTokenStoreProvider, Provider<FcmRegistry> registrationManagerProvider
    ) {
        return new RegistrationTask_MembersInjector(fcmTokenStoreProvider, registrationManagerProvider);
    }

    /**
     * If the token store provider throws, registrationManager is never assigned, because its
     * provider is called second.
     */
    @Override
    public void injectMembers(RegistrationTask instance) {
        injectFcmTokenStore(instance, fcmTokenStoreProvider.get());
        injectRegistrationManager(instance, registrationManagerProvider.get());
    }

    public static void injectFcmTokenStore(RegistrationTask instance, FcmTokenStore fcmTokenStore) {
        instance.fcmTokenStore = fcmTokenStore;
    }

    /**
     * Stores the FcmRegistry into the field named registrationManager, with no null check.
     */
    public static void injectRegistrationManager(
            RegistrationTask instance, FcmRegistry registrationManager
    ) {
        instance.registrationManager = registrationManager;
    }
}
