/*
 * Creates a NotificationHandler from a Context, a NotificationConfig and a Storage, obtained in
 * that order each time get() runs. NotificationBuilderFactory takes a NotificationHandler
 * provider, and the builder also receives Context, NotificationConfig and Storage directly.
 */
package ir.dorravo.notification.factory.handler;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class NotificationHandlerFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<NotificationConfig> configProvider;

  public final Provider<Storage> storageProvider;

  public NotificationHandlerFactory(Provider<Context> contextProvider,
      Provider<NotificationConfig> configProvider, Provider<Storage> storageProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public Object get() {
    // Every call builds a new handler, and an exception from any provider propagates to the
    // caller.
    return new NotificationHandler(contextProvider.get(), configProvider.get(), storageProvider.get());
  }
}
