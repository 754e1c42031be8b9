/*
 * Builds an FcmTokenStore from a FirebaseServiceManager and Storage, and resolves both only inside
 * get().
 */
package ir.dorravo.notification.factory.core.pipeline;

import dagger.internal.Factory;

import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class FcmTokenStoreFactory implements Factory {
  public final Provider<FirebaseServiceManager> managerProvider;

  public final Provider<Storage> storageProvider;

  public FcmTokenStoreFactory(Provider<FirebaseServiceManager> managerProvider,
      Provider<Storage> storageProvider) {
    this.managerProvider = managerProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call builds a new FcmTokenStore. The manager is resolved before storage.
   */
  @Override
  public Object get() {
    // A new FcmTokenStore reads its stored state in its initializer, so each call to an unscoped
    // binding reads storage again.
    return new FcmTokenStore(managerProvider.get(), storageProvider.get());
  }
}
