/*
 * Fills the four injected fields of a NotificationBuildTask: its notification builder, error
 * handler, status reporter and MoshiWrapper. The injector holds Provider objects rather than
 * instances. Each dependency is resolved only when injectMembers runs, so the values come from the
 * providers at that moment, not when the injector is built. The static inject methods assign one
 * field each and can be called on their own with values already resolved. They write the task's
 * fields directly, so those fields must be visible from this package.
 */
package ir.dorravo.notification.tasks;

import dagger.MembersInjector;

import ir.dorravo.notification.builder.NotificationBuilder;
import ir.dorravo.notification.builder.NotificationErrorHandler;
import ir.dorravo.notification.builder.NotificationStatusReporter;
import ir.dorravo.notification.storage.MoshiWrapper;

import javax.inject.Provider;

public final class NotificationBuildTask_MembersInjector
        implements
            MembersInjector<NotificationBuildTask> {
    private final Provider<NotificationBuilder> notificationBuilderProvider;

    private final Provider<NotificationErrorHandler> notificationErrorHandlerProvider;

    private final Provider<NotificationStatusReporter> notificationStatusReporterProvider;

    private final Provider<MoshiWrapper> moshiProvider;

    public NotificationBuildTask_MembersInjector(
            Provider<NotificationBuilder> notificationBuilderProvider, Provider<NotificationErrorHandler> notificationErrorHandlerProvider,
            Provider<NotificationStatusReporter> notificationStatusReporterProvider, Provider<MoshiWrapper> moshiProvider
    ) {
        this.notificationBuilderProvider = notificationBuilderProvider;
        this.notificationErrorHandlerProvider = notificationErrorHandlerProvider;
        this.notificationStatusReporterProvider = notificationStatusReporterProvider;
        this.moshiProvider = moshiProvider;
    }

    /**
     * Builds a new injector on every call and caches nothing here, so a caller that wants reuse
     * must keep the returned object.
     */
    public static MembersInjector<NotificationBuildTask> create(
            Provider<NotificationBuilder> notificationBuilderProvider, Provider<NotificationErrorHandler> notificationErrorHandlerProvider,
            Provider<NotificationStatusReporter> notificationStatusReporterProvider, Provider<MoshiWrapper> moshiProvider
    ) {
        return new NotificationBuildTask_MembersInjector(
                notificationBuilderProvider, notificationErrorHandlerProvider, notificationStatusReporterProvider, moshiProvider);
    }

    /**
     * Calls get() on each provider once per task, in the order builder, error handler, reporter,
     * Moshi. If a provider throws, the fields after it in that order stay unset.
     */
    @Override
    public void injectMembers(NotificationBuildTask instance) {
        injectNotificationBuilder(instance, notificationBuilderProvider.get());
        injectNotificationErrorHandler(instance, notificationErrorHandlerProvider.get());
        injectNotificationStatusReporter(instance, notificationStatusReporterProvider.get());
        injectMoshi(instance, moshiProvider.get());
    }

    /**
     * Plain field assignment with no null check, so passing null leaves the task with a null
     * builder.
     */
    public static void injectNotificationBuilder(NotificationBuildTask instance, NotificationBuilder notificationBuilder) {
        instance.notificationBuilder = notificationBuilder;
    }

    public static void injectNotificationErrorHandler(NotificationBuildTask instance, NotificationErrorHandler notificationErrorHandler) {
        instance.notificationErrorHandler = notificationErrorHandler;
    }

    public static void injectNotificationStatusReporter(
            NotificationBuildTask instance, NotificationStatusReporter notificationStatusReporter
    ) {
        instance.notificationStatusReporter = notificationStatusReporter;
    }

    public static void injectMoshi(NotificationBuildTask instance, MoshiWrapper moshi) {
        instance.moshi = moshi;
    }
}
