/*
 * Creates a Dispatcher from a PostOffice, NotificationSettings, Storage and an AppInfoProcessor,
 * resolving each provider once per get() in that order.
 */
package ir.dorravo.notification.builder;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class NotificationDispatcherFactory implements Factory {
  /**
   * Supplies the PostOffice, the Dispatcher's first argument.
   */
  public final Provider<PostOffice> stateProvider;

  /**
   * Supplies NotificationSettings, passed second.
   */
  public final Provider<NotificationSettings> contextStorageProvider;

  public final Provider<Storage> storageProvider;

  public final Provider<AppInfoProcessor> appInfoProcessorProvider;

  public NotificationDispatcherFactory(Provider<PostOffice> stateProvider,
      Provider<NotificationSettings> contextStorageProvider, Provider<Storage> storageProvider,
      Provider<AppInfoProcessor> appInfoProcessorProvider) {
    this.stateProvider = stateProvider;
    this.contextStorageProvider = contextStorageProvider;
    this.storageProvider = storageProvider;
    this.appInfoProcessorProvider = appInfoProcessorProvider;
  }

  @Override
  public Object get() {
    // Left-to-right evaluation resolves PostOffice first and AppInfoProcessor last, and every call
    // builds a new Dispatcher.
    return new Dispatcher(stateProvider.get(), contextStorageProvider.get(), storageProvider.get(), appInfoProcessorProvider.get());
  }
}
