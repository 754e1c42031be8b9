package ir.dorravo.notification;

import dagger.internal.Factory;

import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class UserIdStoreFactory implements Factory<UserIdStore> {
    public final Provider<Storage> storageProvider;

    public UserIdStoreFactory(Provider<Storage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public UserIdStore get() {
        // New UserIdStore per call; it is a single instance only through the DoubleCheck
        // wrapper in the component.
        return new UserIdStore(storageProvider.get());
    }
}
