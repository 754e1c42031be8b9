package ir.dorravo.notification.factory.core;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;

import javax.inject.Provider;

/**
 * Raw Factory that produces UpstreamMessageStore instances, so callers must cast the result.
 */
public final class UpstreamMessageStoreFactory implements Factory {
  public final Provider<MoshiWrapper> moshiProvider;

  public final Provider<NotificationConfig> configProvider;

  public final Provider<Context> contextProvider;

  public UpstreamMessageStoreFactory(Provider<MoshiWrapper> moshiProvider,
      Provider<NotificationConfig> configProvider, Provider<Context> contextProvider) {
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves moshi, config and context in that order, then builds a new UpstreamMessageStore.
   */
  @Override
  public Object get() {
    return new UpstreamMessageStore(moshiProvider.get(), configProvider.get(), contextProvider.get());
  }
}
