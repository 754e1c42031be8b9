/*
 * Builds a FirebaseServiceManager from an Android Context and a ManifestConfigLoader, resolved in
 * that order on each get(). The FcmSetup, FcmInboundHub and FcmTopicSubscriber factories all
 * request this type, so the scope of its binding decides whether they share one manager.
 */
package ir.dorravo.notification.factory.core.pipeline;

import android.content.Context;

import dagger.internal.Factory;

import ir.dorravo.notification.ManifestConfigLoader;

import javax.inject.Provider;

public final class FirebaseServiceManagerFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<ManifestConfigLoader> manifestProvider;

  public FirebaseServiceManagerFactory(Provider<Context> contextProvider,
      Provider<ManifestConfigLoader> manifestProvider) {
    this.contextProvider = contextProvider;
    this.manifestProvider = manifestProvider;
  }

  @Override
  public Object get() {
    return new FirebaseServiceManager(contextProvider.get(), manifestProvider.get());
  }
}
