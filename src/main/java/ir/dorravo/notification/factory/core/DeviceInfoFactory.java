/*
 * Constructs DeviceInfo from five dependencies: an FCM token store, a device-ID helper, a manifest
 * config loader, a user-ID store and an Android Context. The constructor only keeps the providers.
 * get() resolves them in that order and passes them by position to a new DeviceInfo, so every call
 * yields a fresh object even when the inputs are shared.
 */
package ir.dorravo.notification.factory.core;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.ManifestConfigLoader;
import ir.dorravo.notification.UserIdStore;
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore;
import ir.dorravo.notification.utils.DeviceIDHelper;

import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory {
  public final Provider<FcmTokenStore> fcmTokenStoreProvider;

  public final Provider<DeviceIDHelper> deviceIdHelperProvider;

  public final Provider<ManifestConfigLoader> manifestProvider;

  public final Provider<UserIdStore> userIdStoreProvider;

  public final Provider<Context> contextProvider;

  public DeviceInfoFactory(Provider<FcmTokenStore> fcmTokenStoreProvider,
      Provider<DeviceIDHelper> deviceIdHelperProvider,
      Provider<ManifestConfigLoader> manifestProvider,
      Provider<UserIdStore> userIdStoreProvider, Provider<Context> contextProvider) {
    this.fcmTokenStoreProvider = fcmTokenStoreProvider;
    this.deviceIdHelperProvider = deviceIdHelperProvider;
    this.manifestProvider = manifestProvider;
    this.userIdStoreProvider = userIdStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // An exception from any provider here propagates and skips the providers after it.
    return new DeviceInfo(fcmTokenStoreProvider.get(), deviceIdHelperProvider.get(), manifestProvider.get(), userIdStoreProvider.get(), contextProvider.get());
  }
}
