/*
 * Wires the notification object graph from a single ContextModule and hands out its parts through
 * the NotificationComponent accessors and inject methods. The constructor runs initialize once,
 * which creates one provider per dependency in dependency order, wrapping most in DoubleCheck so
 * that each builds one shared instance on its first get(). A few providers are left unscoped and
 * build a new object on every call. Accessors either return a memoized instance or construct a
 * fresh object, such as FcmRegistry, MessagingManager or UserProfile, from those providers. The
 * inject methods fill fields of tasks, a service and activities from the same graph.
 */
package ir.dorravo.notification.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ir.dorravo.notification.AddedTagsHolder;
import ir.dorravo.notification.AddedTagsHolderFactory;
import ir.dorravo.notification.ManifestConfigLoader;
import ir.dorravo.notification.ManifestConfigLoaderFactory;
import ir.dorravo.notification.NotificationLifecycle;
import ir.dorravo.notification.NotificationLifecycleFactory;
import ir.dorravo.notification.PostOfficeClient;
import ir.dorravo.notification.TopicManager;
import ir.dorravo.notification.TopicManagerFactory;
import ir.dorravo.notification.TopicSubscriptionHandler;
import ir.dorravo.notification.UserIdStore;
import ir.dorravo.notification.UserIdStoreFactory;
import ir.dorravo.notification.UserProfile;
import ir.dorravo.notification.FcmRegistry;
import ir.dorravo.notification.actionsupport.ActionDependencies;
import ir.dorravo.notification.actionsupport.ActionDependenciesFactory;
import ir.dorravo.notification.builder.AppInfoProcessor;
import ir.dorravo.notification.builder.AppInfoProcessorFactory;
import ir.dorravo.notification.builder.Dispatcher;
import ir.dorravo.notification.builder.NotificationBuilder;
import ir.dorravo.notification.builder.NotificationBuilderFactory;
import ir.dorravo.notification.builder.NotificationComponents;
import ir.dorravo.notification.builder.NotificationComponentsFactory;
import ir.dorravo.notification.builder.NotificationDispatcherFactory;
import ir.dorravo.notification.builder.NotificationErrorHandler;
import ir.dorravo.notification.builder.NotificationErrorHandlerFactory;
import ir.dorravo.notification.builder.NotificationSettings;
import ir.dorravo.notification.builder.NotificationSettingsFactory;
import ir.dorravo.notification.builder.NotificationStatusReporter;
import ir.dorravo.notification.builder.NotificationStatusReporterFactory;
import ir.dorravo.notification.factory.core.DeviceInfo;
import ir.dorravo.notification.factory.core.DeviceInfoFactory;
import ir.dorravo.notification.factory.core.UpstreamMessageStore;
import ir.dorravo.notification.factory.core.UpstreamMessageStoreFactory;
import ir.dorravo.notification.factory.core.FcmSetup;
import ir.dorravo.notification.factory.core.NotificationController;
import ir.dorravo.notification.factory.core.NotificationControllerFactory;
import ir.dorravo.notification.factory.core.ParcelStore;
import ir.dorravo.notification.factory.core.PostOffice;
import ir.dorravo.notification.factory.core.FcmSetupFactory;
import ir.dorravo.notification.factory.core.PostOfficeFactory;
import ir.dorravo.notification.factory.core.pipeline.FirebaseServiceManagerFactory;
import ir.dorravo.notification.factory.core.pipeline.FcmInboundCourier;
import ir.dorravo.notification.factory.core.pipeline.FcmInboundHub;
import ir.dorravo.notification.factory.core.pipeline.FcmMessageReceiver;
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStore;
import ir.dorravo.notification.factory.core.pipeline.FcmTopicSubscriberFactory;
import ir.dorravo.notification.factory.core.pipeline.FirebaseServiceManager;
import ir.dorravo.notification.factory.core.pipeline.FcmInboundHubFactory;
import ir.dorravo.notification.factory.core.pipeline.FcmMessageReceiverFactory;
import ir.dorravo.notification.factory.core.pipeline.FcmTokenStoreFactory;
import ir.dorravo.notification.factory.core.pipeline.FcmInboundCourierFactory;
import ir.dorravo.notification.factory.handler.NotificationHandler;
import ir.dorravo.notification.factory.handler.NotificationHandlerFactory;
import ir.dorravo.notification.messaging.MessagingManager;
import ir.dorravo.notification.messaging.fcm.FcmTopicSubscriber;
import ir.dorravo.notification.push.NotificationActionService;
import ir.dorravo.notification.push.NotificationAppInstaller;
import ir.dorravo.notification.storage.ConfigStoreFactory;
import ir.dorravo.notification.storage.MoshiWrapper;
import ir.dorravo.notification.storage.NotificationConfig;
import ir.dorravo.notification.tasks.NotificationBuildTask;
import ir.dorravo.notification.tasks.NotificationBuildTask_MembersInjector;
import ir.dorravo.notification.tasks.RegistrationTask;
import ir.dorravo.notification.tasks.RegistrationTask_MembersInjector;
import ir.dorravo.notification.tasks.UpstreamSenderTask;
import ir.dorravo.notification.tasks.UpstreamSenderTask_MembersInjector;
import ir.dorravo.notification.ui.PopupDialogActivity;
import ir.dorravo.notification.ui.WebViewActivity;
import ir.dorravo.notification.utils.ApplicationInfoHelper;
import ir.dorravo.notification.utils.ApplicationInfoHelper_Factory;
import ir.dorravo.notification.utils.DeviceIDHelper;
import ir.dorravo.notification.utils.DeviceIDHelper_Factory;
import ir.dorravo.notification.utils.DeviceInfoHelper;
import ir.dorravo.notification.utils.DeviceInfoHelper_Factory;
import ir.dorravo.notification.utils.HttpUtils;
import ir.dorravo.notification.utils.HttpUtils_Factory;
import ir.dorravo.notification.utils.ImageDownloader;
import ir.dorravo.notification.utils.ImageDownloader_Factory;
import ir.dorravo.notification.utils.ScreenWaker;
import ir.dorravo.notification.utils.ScreenWaker_Factory;
import ir.dorravo.notification.utils.Storage;
import ir.dorravo.notification.utils.Storage_Factory;

import javax.inject.Provider;

/**
 * Each instance owns its own DoubleCheck wrappers, so the singletons are per component, not per
 * process.
 */
public final class DaggerNotificationComponent implements NotificationComponent {
    /**
     * Every provider field is assigned in initialize and stays null until the constructor has run
     * it.
     */
    public Provider<NotificationComponents> notificationComponentsProvider;
    public Provider<NotificationStatusReporter> notificationStatusReporterProvider;
    public Provider<AppInfoProcessor> appInfoProcessorProvider;
    public Provider<Dispatcher> dispatcherProvider;
    public Provider<ScreenWaker> screenWakerProvider;
    public Provider<NotificationBuilder> notificationBuilderProvider;
    public Provider<FcmMessageReceiver> fcmMessageReceiverProvider;
    public Provider<NotificationController> notificationControllerProvider;
    public Provider<ActionDependencies> actionDependenciesProvider;
    public Provider<Context> contextProvider;
    public Provider<MoshiWrapper> moshiProvider;
    public Provider<NotificationConfig> notificationConfigProvider;
    public Provider<Storage> storageProvider;
    public Provider<NotificationHandler> notificationHandlerProvider;
    public Provider<UpstreamMessageStore> upstreamMessageStoreProvider;
    public Provider<ApplicationInfoHelper> applicationInfoHelperProvider;
    public Provider<ManifestConfigLoader> manifestConfigLoaderProvider;
    public Provider<FirebaseServiceManager> firebaseServiceManagerProvider;
    public Provider<FcmTokenStore> fcmTokenStoreProvider;
    public Provider<DeviceIDHelper> deviceIdHelperProvider;
    public Provider<UserIdStore> userIdStoreProvider;
    public Provider<DeviceInfo> deviceInfoProvider;
    public Provider<NotificationLifecycle> notificationLifecycleProvider;
    public Provider<PostOffice> postOfficeProvider;
    public Provider<FcmInboundCourier> fcmInboundCourierProvider;
    public Provider<FcmInboundHub> fcmInboundHubProvider;
    public Provider<FcmSetup> fcmSetupProvider;
    public Provider<DeviceInfoHelper> deviceInfoHelperProvider;
    public Provider<FcmTopicSubscriber> fcmTopicSubscriberProvider;
    public Provider<TopicManager> topicManagerProvider;
    public Provider<AddedTagsHolder> addedTagsHolderProvider;
    public Provider<NotificationSettings> notificationSettingsProvider;
    public Provider<NotificationErrorHandler> notificationErrorHandlerProvider;
    public Provider<HttpUtils> httpUtilsProvider;
    public Provider<ImageDownloader> imageDownloaderProvider;

    /**
     * Only providers are created here; no dependency object exists until some get() is called.
     */
    public DaggerNotificationComponent(ContextModule module) {
        initialize(module);
    }

    /**
     * Callers set the module on the returned builder and then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds the component over the one module it needs.
     */
    public static final class Builder {
        /**
         * Stays null until contextModule(...) is called, and build() refuses to proceed while it
         * is null.
         */
        private ContextModule contextModule;

        /**
         * A null module is rejected at once with NullPointerException; calling this again replaces
         * the stored module.
         */
        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Throws NullPointerException naming ContextModule when no module was set; otherwise each
         * call makes a separate component with its own singletons.
         */
        public NotificationComponent build() {
            Preconditions.checkNotNull(contextModule, ContextModule.class.getCanonicalName() + " must be set");
            return new DaggerNotificationComponent(contextModule);
        }
    }

    /**
     * Factories store the provider references they are given at construction, so each line may use
     * only fields assigned on earlier lines; reading a field before it is set would hand null to
     * that factory.
     */
    public final void initialize(ContextModule module) {
        // Context and Moshi come first because most of the later factories take one or both of
        // them.
        this.contextProvider = DoubleCheck.provider(new ContextFactory(module));
        // MoshiProvider reads from the same module; memoizing it gives every JSON consumer below
        // one MoshiWrapper.
        this.moshiProvider = DoubleCheck.provider(new MoshiProvider(module));
        // Config and storage both depend on context and Moshi, and each is built once per
        // component.
        this.notificationConfigProvider = DoubleCheck.provider(new ConfigStoreFactory(this.contextProvider, this.moshiProvider));
        this.storageProvider = DoubleCheck.provider(Storage_Factory.create(this.moshiProvider, this.contextProvider));
        this.notificationHandlerProvider = DoubleCheck.provider(new NotificationHandlerFactory(this.contextProvider, this.notificationConfigProvider, this.storageProvider));
        this.upstreamMessageStoreProvider = DoubleCheck.provider(new UpstreamMessageStoreFactory(this.moshiProvider, this.notificationConfigProvider, this.contextProvider));
        // Left unscoped, so each resolution yields a new ApplicationInfoHelper; the memoized
        // ManifestConfigLoader on the next line is built once, so its factory runs only once.
        this.applicationInfoHelperProvider = ApplicationInfoHelper_Factory.create(this.contextProvider);
        this.manifestConfigLoaderProvider = DoubleCheck.provider(new ManifestConfigLoaderFactory(this.applicationInfoHelperProvider, this.contextProvider));
        // The Firebase service manager needs the manifest loader, which in turn needs the
        // application info helper, which fixes this order.
        this.firebaseServiceManagerProvider = DoubleCheck.provider(new FirebaseServiceManagerFactory(this.contextProvider, this.manifestConfigLoaderProvider));
        // Token store and user ID store both sit on the shared Storage; DeviceInfo below reads
        // from them.
        this.fcmTokenStoreProvider = DoubleCheck.provider(new FcmTokenStoreFactory(this.firebaseServiceManagerProvider, this.storageProvider));
        this.deviceIdHelperProvider = DoubleCheck.provider(DeviceIDHelper_Factory.create(this.contextProvider));
        this.userIdStoreProvider = DoubleCheck.provider(new UserIdStoreFactory(this.storageProvider));
        // Not wrapped in DoubleCheck, so each get() yields a new DeviceInfo built from the token
        // store, device ID helper, manifest loader, user ID store and context.
        this.deviceInfoProvider = new DeviceInfoFactory(this.fcmTokenStoreProvider, this.deviceIdHelperProvider, this.manifestConfigLoaderProvider, this.userIdStoreProvider, this.contextProvider);
        // The lifecycle is memoized and has to be assigned before PostOffice, which takes it.
        this.notificationLifecycleProvider = DoubleCheck.provider(new NotificationLifecycleFactory(this.contextProvider));
        // Memoized: all consumers below share this one PostOffice, so it must be assigned before
        // FcmInboundCourierFactory, FcmInboundHubFactory and every other factory that takes it.
        this.postOfficeProvider = DoubleCheck.provider(new PostOfficeFactory(this.notificationHandlerProvider, this.upstreamMessageStoreProvider, this.deviceInfoProvider, this.moshiProvider, this.notificationConfigProvider, this.notificationLifecycleProvider));
        // Unscoped; FcmInboundHubFactory receives the Provider itself, so the singleton hub is given a
        // source of couriers rather than one fixed instance.
        this.fcmInboundCourierProvider = new FcmInboundCourierFactory(this.postOfficeProvider);
        // The memoized hub sits on the shared PostOffice, Moshi and Firebase service manager;
        // FcmSetupFactory on the next line takes this provider, so setup must follow it.
        this.fcmInboundHubProvider = DoubleCheck.provider(new FcmInboundHubFactory(this.postOfficeProvider, this.moshiProvider, this.fcmInboundCourierProvider, this.firebaseServiceManagerProvider));
        this.fcmSetupProvider = DoubleCheck.provider(new FcmSetupFactory(this.moshiProvider, this.firebaseServiceManagerProvider, this.fcmInboundHubProvider, this.manifestConfigLoaderProvider));
        // Memoized device info helper, read by fcmRegistry().
        this.deviceInfoHelperProvider = DoubleCheck.provider(DeviceInfoHelper_Factory.create(this.contextProvider));
        // Unscoped, but TopicManagerFactory resolves it once per TopicManager and the TopicManager
        // on the next line is memoized, so the component's TopicManager holds a single subscriber.
        this.fcmTopicSubscriberProvider = new FcmTopicSubscriberFactory(this.firebaseServiceManagerProvider);
        this.topicManagerProvider = DoubleCheck.provider(new TopicManagerFactory(this.fcmTopicSubscriberProvider, this.postOfficeProvider, this.manifestConfigLoaderProvider, this.storageProvider));
        // TopicManager and AddedTagsHolder both sit on the shared PostOffice and Storage.
        this.addedTagsHolderProvider = DoubleCheck.provider(new AddedTagsHolderFactory(this.postOfficeProvider, this.storageProvider));
        // Settings and the error handler are memoized; both feed the notification components and
        // the builder below, settings also the dispatcher, and the error handler also the status
        // reporter.
        this.notificationSettingsProvider = DoubleCheck.provider(new NotificationSettingsFactory(this.contextProvider, this.storageProvider));
        this.notificationErrorHandlerProvider = DoubleCheck.provider(new NotificationErrorHandlerFactory(this.notificationConfigProvider, this.storageProvider, this.moshiProvider));
        // HttpUtils takes no dependencies and is shared; ImageDownloader on the next line is
        // unscoped, so each consumer gets its own downloader over that one HttpUtils.
        this.httpUtilsProvider = DoubleCheck.provider(HttpUtils_Factory.create());
        this.imageDownloaderProvider = ImageDownloader_Factory.create(this.contextProvider, this.httpUtilsProvider);
        // Unscoped: NotificationComponents and NotificationStatusReporter are rebuilt whenever
        // they are resolved, while their settings, error handler, config and Moshi stay shared.
        this.notificationComponentsProvider = new NotificationComponentsFactory(this.contextProvider, this.notificationSettingsProvider, this.notificationErrorHandlerProvider, this.imageDownloaderProvider, this.notificationConfigProvider, this.moshiProvider);
        this.notificationStatusReporterProvider = new NotificationStatusReporterFactory(this.postOfficeProvider, this.notificationErrorHandlerProvider);
        this.appInfoProcessorProvider = DoubleCheck.provider(new AppInfoProcessorFactory(this.applicationInfoHelperProvider, this.storageProvider));
        // The dispatcher takes appInfoProcessorProvider, so the processor line must come first.
        this.dispatcherProvider = DoubleCheck.provider(new NotificationDispatcherFactory(this.postOfficeProvider, this.notificationSettingsProvider, this.storageProvider, this.appInfoProcessorProvider));
        // Unscoped ScreenWaker, consumed by the builder on the next line.
        this.screenWakerProvider = ScreenWaker_Factory.create(this.contextProvider);
        // The builder takes fifteen providers, so every one of them must already be assigned
        // above.
        this.notificationBuilderProvider = DoubleCheck.provider(new NotificationBuilderFactory(this.contextProvider, this.notificationComponentsProvider, this.notificationStatusReporterProvider, this.dispatcherProvider, this.screenWakerProvider, this.notificationHandlerProvider, this.moshiProvider, this.notificationSettingsProvider, this.appInfoProcessorProvider, this.notificationErrorHandlerProvider, this.notificationLifecycleProvider, this.applicationInfoHelperProvider, this.imageDownloaderProvider, this.notificationConfigProvider, this.storageProvider));
        // Receiver, controller and action dependencies come last, since nothing else in initialize
        // consumes them.
        this.fcmMessageReceiverProvider = DoubleCheck.provider(new FcmMessageReceiverFactory(this.fcmTokenStoreProvider, this.fcmInboundHubProvider));
        this.notificationControllerProvider = DoubleCheck.provider(new NotificationControllerFactory(this.postOfficeProvider, this.fcmSetupProvider, this.moshiProvider));
        this.actionDependenciesProvider = DoubleCheck.provider(new ActionDependenciesFactory(this.moshiProvider, this.contextProvider));
    }

    /**
     * Accessors of this form return the memoized instance, creating it on the first call.
     */
    @Override
    public NotificationHandler notificationHandler() {
        return this.notificationHandlerProvider.get();
    }

    @Override
    public AppInfoProcessor appInfoProcessor() {
        return this.appInfoProcessorProvider.get();
    }

    @Override
    public ManifestConfigLoader manifestConfigLoader() {
        return this.manifestConfigLoaderProvider.get();
    }

    /**
     * Builds a new NotificationAppInstaller on each call; the context, dispatcher, handler and
     * storage are shared, but the ApplicationInfoHelper is constructed directly instead of through
     * its provider.
     */
    @Override
    public NotificationAppInstaller appInstaller() {
        return new NotificationAppInstaller(this.contextProvider.get(), this.dispatcherProvider.get(), this.notificationHandlerProvider.get(), new ApplicationInfoHelper(this.contextProvider.get()), this.storageProvider.get());
    }

    @Override
    public Storage storage() {
        return this.storageProvider.get();
    }

    /**
     * A fresh FcmRegistry on each call over ten collaborators, all of them the component's shared
     * instances except the directly constructed ApplicationInfoHelper; messagingManager() and
     * inject(RegistrationTask) call this, so each gets its own registry.
     */
    @Override
    public FcmRegistry fcmRegistry() {
        return new FcmRegistry(this.contextProvider.get(), this.postOfficeProvider.get(), this.fcmTokenStoreProvider.get(), this.deviceInfoHelperProvider.get(), this.deviceIdHelperProvider.get(), this.notificationLifecycleProvider.get(), this.topicManagerProvider.get(), this.notificationHandlerProvider.get(), new ApplicationInfoHelper(this.contextProvider.get()), this.storageProvider.get());
    }

    @Override
    public NotificationSettings notificationSettings() {
        return this.notificationSettingsProvider.get();
    }

    /**
     * Each call builds a new MessagingManager plus a new PostOfficeClient, FcmRegistry,
     * TopicSubscriptionHandler and NotificationStatusReporter; the post office, topic manager,
     * config, builder and error handler inside them are the shared instances.
     */
    @Override
    public MessagingManager messagingManager() {
        return new MessagingManager(this.postOfficeProvider.get(), new PostOfficeClient(this.postOfficeProvider.get()), fcmRegistry(), new TopicSubscriptionHandler(this.topicManagerProvider.get()), this.notificationConfigProvider.get(), this.notificationBuilderProvider.get(), new NotificationStatusReporter(this.postOfficeProvider.get(), this.notificationErrorHandlerProvider.get()));
    }

    /**
     * Exposes the memoized AddedTagsHolder under the name tagManager.
     */
    @Override
    public AddedTagsHolder tagManager() {
        return this.addedTagsHolderProvider.get();
    }

    @Override
    public FcmSetup fcmSetup() {
        return this.fcmSetupProvider.get();
    }

    @Override
    public DeviceIDHelper deviceIdHelper() {
        return this.deviceIdHelperProvider.get();
    }

    @Override
    public FirebaseServiceManager firebaseServiceManager() {
        return this.firebaseServiceManagerProvider.get();
    }

    /**
     * moshi() and moshiWrapper() return the same memoized MoshiWrapper; appManifest(),
     * manifestConfig() and manifestConfigLoader() likewise share one loader.
     */
    @Override
    public MoshiWrapper moshi() {
        return this.moshiProvider.get();
    }

    @Override
    public NotificationLifecycle notificationLifecycle() {
        return this.notificationLifecycleProvider.get();
    }

    @Override
    public MoshiWrapper moshiWrapper() {
        return this.moshiProvider.get();
    }

    @Override
    public ManifestConfigLoader appManifest() {
        return this.manifestConfigLoaderProvider.get();
    }

    @Override
    public ManifestConfigLoader manifestConfig() {
        return this.manifestConfigLoaderProvider.get();
    }

    /**
     * advertisementIdProvider(), deviceIds() and deviceIdHelper() all yield the same memoized
     * DeviceIDHelper.
     */
    @Override
    public DeviceIDHelper advertisementIdProvider() {
        return this.deviceIdHelperProvider.get();
    }

    @Override
    public DeviceIDHelper deviceIds() {
        return this.deviceIdHelperProvider.get();
    }

    /**
     * Same memoized NotificationLifecycle as notificationLifecycle() returns.
     */
    @Override
    public NotificationLifecycle initializationStatus() {
        return this.notificationLifecycleProvider.get();
    }

    /**
     * A new UserProfile on each call, over the shared PostOffice and user ID store.
     */
    @Override
    public UserProfile userProfile() {
        return new UserProfile(this.postOfficeProvider.get(), this.userIdStoreProvider.get());
    }

    @Override
    public TopicManager topicManager() {
        return this.topicManagerProvider.get();
    }

    /**
     * Not a separate binding: resolving it forces the shared PostOffice to be built first and asks
     * it for its ParcelStore.
     */
    @Override
    public ParcelStore parcelStore() {
        return this.postOfficeProvider.get().getParcelStore();
    }

    /**
     * Returns the memoized NotificationController, the same object that inject(UpstreamSenderTask)
     * sets as the upstream sender.
     */
    @Override
    public NotificationController upstreamSender() {
        return this.notificationControllerProvider.get();
    }

    @Override
    public PostOffice postOffice() {
        return this.postOfficeProvider.get();
    }

    @Override
    public FcmTokenStore fcmTokenStore() {
        return this.fcmTokenStoreProvider.get();
    }

    @Override
    public UserIdStore userIdStore() {
        return this.userIdStoreProvider.get();
    }

    @Override
    public NotificationBuilder notificationBuilder() {
        return this.notificationBuilderProvider.get();
    }

    @Override
    public Context context() {
        return this.contextProvider.get();
    }

    /**
     * notificationHub returns the memoized FcmMessageReceiver, built on the shared token store and
     * inbound hub.
     */
    @Override
    public FcmMessageReceiver notificationHub() {
        return this.fcmMessageReceiverProvider.get();
    }

    /**
     * Both values come from memoized providers, so every injected task sees the same post office
     * and controller.
     */
    @Override
    public void inject(UpstreamSenderTask upstreamSenderTask) {
        UpstreamSenderTask_MembersInjector.injectPostOffice(upstreamSenderTask, this.postOfficeProvider.get());
        UpstreamSenderTask_MembersInjector.injectUpstreamSender(upstreamSenderTask, this.notificationControllerProvider.get());
    }

    /**
     * The token store is shared, but the registration manager is a fresh FcmRegistry from
     * fcmRegistry().
     */
    @Override
    public void inject(RegistrationTask registrationTask) {
        RegistrationTask_MembersInjector.injectFcmTokenStore(registrationTask, this.fcmTokenStoreProvider.get());
        RegistrationTask_MembersInjector.injectRegistrationManager(registrationTask, fcmRegistry());
    }

    /**
     * Sets the service's fields directly instead of through a members injector; Moshi, context,
     * action dependencies and dispatcher are all shared instances.
     */
    @Override
    public void inject(NotificationActionService notificationActionService) {
        notificationActionService.moshi = this.moshiProvider.get();
        notificationActionService.context = this.contextProvider.get();
        // Resolved but not injected.
        this.postOfficeProvider.get();
        notificationActionService.actionDependencies = this.actionDependenciesProvider.get();
        notificationActionService.dispatcher = this.dispatcherProvider.get();
    }

    /**
     * Builder, error handler and Moshi are shared, while the status reporter is constructed here,
     * so each task gets its own reporter wrapping the same post office and error handler.
     */
    @Override
    public void inject(NotificationBuildTask notificationBuildTask) {
        NotificationBuildTask_MembersInjector.injectNotificationBuilder(notificationBuildTask, this.notificationBuilderProvider.get());
        NotificationBuildTask_MembersInjector.injectNotificationErrorHandler(notificationBuildTask, this.notificationErrorHandlerProvider.get());
        NotificationBuildTask_MembersInjector.injectNotificationStatusReporter(notificationBuildTask, new NotificationStatusReporter(this.postOfficeProvider.get(), this.notificationErrorHandlerProvider.get()));
        NotificationBuildTask_MembersInjector.injectMoshi(notificationBuildTask, this.moshiProvider.get());
    }

    /**
     * Both fields receive the component's shared instances.
     */
    @Override
    public void inject(WebViewActivity webViewActivity) {
        webViewActivity.moshi = this.moshiProvider.get();
        webViewActivity.postOffice = this.postOfficeProvider.get();
    }

    /**
     * Only the image downloader is created per injection, over the shared HttpUtils; Moshi, action
     * dependencies and the post office are shared.
     */
    @Override
    public void inject(PopupDialogActivity popupDialogActivity) {
        popupDialogActivity.moshi = this.moshiProvider.get();
        // Resolved but not injected.
        this.contextProvider.get();
        popupDialogActivity.actionDependencies = this.actionDependenciesProvider.get();
        popupDialogActivity.postOffice = this.postOfficeProvider.get();
        popupDialogActivity.imageDownloader = new ImageDownloader(this.contextProvider.get(), this.httpUtilsProvider.get());
    }
}
