/*
 * Assembles a TopicManager from a topic subscriber, the PostOffice, the ManifestConfigLoader and
 * Storage, each pulled from its provider when get() runs. The factory holds no state beyond its
 * four providers, so every get() call constructs a new TopicManager. The single instance the
 * component hands out comes from the DoubleCheck wrapper placed around this factory.
 */
package ir.dorravo.notification;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;
import ir.dorravo.notification.messaging.fcm.FcmTopicSubscriber;
import ir.dorravo.notification.utils.Storage;

import javax.inject.Provider;

public final class TopicManagerFactory implements Factory<TopicManager> {
    public final Provider<FcmTopicSubscriber> topicSubscriberProvider;
    public final Provider<PostOffice> postOfficeProvider;
    public final Provider<ManifestConfigLoader> manifestConfigLoaderProvider;
    public final Provider<Storage> storageProvider;

    /**
     * Providers are stored, not resolved, so constructing the factory creates no dependencies;
     * resolution waits until get().
     */
    public TopicManagerFactory(Provider<FcmTopicSubscriber> topicSubscriberProvider, Provider<PostOffice> postOfficeProvider, Provider<ManifestConfigLoader> manifestConfigLoaderProvider, Provider<Storage> storageProvider) {
        this.topicSubscriberProvider = topicSubscriberProvider;
        this.postOfficeProvider = postOfficeProvider;
        this.manifestConfigLoaderProvider = manifestConfigLoaderProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public TopicManager get() {
        // Arguments resolve in constructor order; the topic subscriber provider is unscoped, so
        // each topic manager built here gets its own FcmTopicSubscriber.
        return new TopicManager(topicSubscriberProvider.get(), postOfficeProvider.get(), manifestConfigLoaderProvider.get(), storageProvider.get());
    }
}
