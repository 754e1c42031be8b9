/*
 * Wires FcmSetup from a MoshiWrapper, a FirebaseServiceManager, an FcmInboundHub and a
 * ManifestConfigLoader, fetched in that order on each get() call. FcmInboundHubFactory shows that
 * the hub also takes a FirebaseServiceManager, which this factory also requests directly.
 */
package ir.dorravo.notification.factory.core;

import dagger.internal.Factory;

import ir.dorravo.notification.ManifestConfigLoader;
import ir.dorravo.notification.factory.core.pipeline.FcmInboundHub;
import ir.dorravo.notification.factory.core.pipeline.FirebaseServiceManager;
import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

/**
 * Produces FcmSetup. The Factory is raw, so callers must cast the Object result to
 * FcmSetup.
 */
public final class FcmSetupFactory implements Factory {
  public final Provider<MoshiWrapper> sourceProvider;

  /**
   * Supplies the FirebaseServiceManager, FcmSetup's second argument.
   */
  public final Provider<FirebaseServiceManager> managerProvider;

  /**
   * Supplies the FcmInboundHub, FcmSetup's third argument.
   */
  public final Provider<FcmInboundHub> gatewayProvider;

  public final Provider<ManifestConfigLoader> manifestProvider;

  public FcmSetupFactory(Provider<MoshiWrapper> sourceProvider,
      Provider<FirebaseServiceManager> managerProvider, Provider<FcmInboundHub> gatewayProvider,
      Provider<ManifestConfigLoader> manifestProvider) {
    this.sourceProvider = sourceProvider;
    this.managerProvider = managerProvider;
    this.gatewayProvider = gatewayProvider;
    this.manifestProvider = manifestProvider;
  }

  @Override
  public Object get() {
    // Each call yields a new FcmSetup; provider failures propagate unchanged.
    return new FcmSetup(sourceProvider.get(), managerProvider.get(), gatewayProvider.get(), manifestProvider.get());
  }
}
