/*
 * Produces an FcmTopicSubscriber, imported from the messaging package, wrapping a
 * FirebaseServiceManager fetched from the stored provider on every get() call.
 */
package ir.dorravo.notification.factory.core.pipeline;

import dagger.internal.Factory;

import ir.dorravo.notification.messaging.fcm.FcmTopicSubscriber;

import javax.inject.Provider;

public final class FcmTopicSubscriberFactory implements Factory {
  public final Provider<FirebaseServiceManager> managerProvider;

  public FcmTopicSubscriberFactory(Provider<FirebaseServiceManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public Object get() {
    return new FcmTopicSubscriber(managerProvider.get());
  }
}
