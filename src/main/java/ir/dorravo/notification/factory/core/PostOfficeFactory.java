/*
 * Builds a PostOffice from six dependencies: the WorkManager task scheduler, the upstream message
 * store, device info, the Moshi wrapper, the config and the lifecycle. The constructor only stores
 * one Provider per dependency, so creating the factory builds nothing. All the work happens in
 * get().
 */
package ir.dorravo.notification.factory.core;

import dagger.internal.Factory;

import ir.dorravo.notification.NotificationLifecycle;
import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.factory.handler.NotificationHandler;

import javax.inject.Provider;

/**
 * Produces PostOffice, which the NotificationController, FcmInboundCourier, FcmInboundHub,
 * NotificationStatusReporter and NotificationDispatcher factories all depend on.
 */
public final class PostOfficeFactory implements Factory {
  public final Provider<NotificationHandler> handlerProvider;

  /**
   * If this binding is unscoped, each get() builds a new UpstreamMessageStore, whose initializer
   * reads every stored message back from preferences.
   */
  public final Provider<UpstreamMessageStore> upstreamMessageStoreProvider;

  public final Provider<DeviceInfo> deviceProvider;

  public final Provider<MoshiWrapper> moshiProvider;

  public final Provider<NotificationConfig> configProvider;

  public final Provider<NotificationLifecycle> lifecycleProvider;

  public PostOfficeFactory(Provider<NotificationHandler> handlerProvider,
      Provider<UpstreamMessageStore> upstreamMessageStoreProvider, Provider<DeviceInfo> deviceProvider,
      Provider<MoshiWrapper> moshiProvider, Provider<NotificationConfig> configProvider,
      Provider<NotificationLifecycle> lifecycleProvider) {
    this.handlerProvider = handlerProvider;
    this.upstreamMessageStoreProvider = upstreamMessageStoreProvider;
    this.deviceProvider = deviceProvider;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * All six providers are resolved on each call. One get() can therefore trigger construction of
   * PostOffice's whole dependency chain.
   */
  @Override
  public Object get() {
    // Java evaluates arguments left to right, so providers resolve in constructor order; if one
    // throws, the later ones are not resolved and no PostOffice is returned. The result is an
    // Object that callers cast.
    return new PostOffice(handlerProvider.get(), upstreamMessageStoreProvider.get(), deviceProvider.get(), moshiProvider.get(), configProvider.get(), lifecycleProvider.get());
  }
}
