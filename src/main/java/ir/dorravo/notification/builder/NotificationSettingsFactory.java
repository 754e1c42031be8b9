/*
 * Dagger factory that pulls a Context and a Storage from its providers on each get() and builds
 * NotificationSettings from them.
 */
package ir.dorravo.notification.builder;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

/**
 * Produces NotificationSettings from a Context and Storage.
 */
public final class NotificationSettingsFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<Storage> storageProvider;

  public NotificationSettingsFactory(Provider<Context> contextProvider,
      Provider<Storage> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call builds a new NotificationSettings.
   */
  @Override
  public Object get() {
    // Context resolves before Storage. NotificationSettings opens its stored map while it is
    // constructed, so that also happens here.
    return new NotificationSettings(contextProvider.get(), storageProvider.get());
  }
}
