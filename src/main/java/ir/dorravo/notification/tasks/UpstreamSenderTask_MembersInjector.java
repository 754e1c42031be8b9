/*
 * Injects an UpstreamSenderTask's postOffice and upstreamSender fields; upstreamSender receives a
 * NotificationController. The injector keeps providers rather than instances, so each injection
 * resolves both dependencies at that moment, post office first.
 */
package ir.dorravo.notification.tasks;

import dagger.MembersInjector;

import ir.dorravo.notification.factory.core.NotificationController;
import ir.dorravo.notification.factory.core.PostOffice;

import javax.inject.Provider;

public final class UpstreamSenderTask_MembersInjector implements MembersInjector<UpstreamSenderTask> {
    private final Provider<PostOffice> postOfficeProvider;

    private final Provider<NotificationController> upstreamSenderProvider;

    public UpstreamSenderTask_MembersInjector(
            Provider<PostOffice> postOfficeProvider, Provider<NotificationController> upstreamSenderProvider
    ) {
        this.postOfficeProvider = postOfficeProvider;
        this.upstreamSenderProvider = upstreamSenderProvider;
    }

    /**
     * Each call wraps the given providers in a new injector. Nothing is cached or checked here, so
     * a null provider fails only later, inside injectMembers.
     */
    public static MembersInjector<UpstreamSenderTask> create(
            Provider<PostOffice> postOfficeProvider,
            Provider<NotificationController> upstreamSenderProvider
                                                            ) {
        return new UpstreamSenderTask_MembersInjector(postOfficeProvider, upstreamSenderProvider);
    }

    /**
     * Calls get() once per provider for each task. If the post office provider throws, neither
     * field is set.
     */
    @Override
    public void injectMembers(UpstreamSenderTask instance) {
        injectPostOffice(instance, postOfficeProvider.get());
        injectUpstreamSender(instance, upstreamSenderProvider.get());
    }

    public static void injectPostOffice(UpstreamSenderTask instance, PostOffice postOffice) {
        instance.postOffice = postOffice;
    }

    public static void injectUpstreamSender(
            UpstreamSenderTask instance, NotificationController upstreamSender
                                           ) {
        instance.upstreamSender = upstreamSender;
    }
}
