package ir.dorravo.notification;

import dagger.internal.Factory;

import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class StorageConsumerFactory implements Factory<NotificationManager> {
    public final Provider<Storage> storageProvider;

    public StorageConsumerFactory(Provider<Storage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public NotificationManager get() {
        // New NotificationManager per call; it is a single instance only through the DoubleCheck
        // wrapper in the component.
        return new NotificationManager(storageProvider.get());
    }
}
