/*
 * Creates an FcmMessageReceiver from an FcmTokenStore and an FcmInboundHub, fetching the token
 * store first; each get() returns a new receiver.
 */
package ir.dorravo.notification.factory.core.pipeline;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmMessageReceiverFactory implements Factory {
  /**
   * Supplies the FcmTokenStore, the receiver's first argument.
   */
  public final Provider<FcmTokenStore> holderProvider;

  public final Provider<FcmInboundHub> gatewayProvider;

  public FcmMessageReceiverFactory(Provider<FcmTokenStore> holderProvider,
      Provider<FcmInboundHub> gatewayProvider) {
    this.holderProvider = holderProvider;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public Object get() {
    return new FcmMessageReceiver(holderProvider.get(), gatewayProvider.get());
  }
}
