/*
 * Dagger factory that pairs a PostOffice with a NotificationErrorHandler for each
 * NotificationStatusReporter it builds.
 */
package ir.dorravo.notification.builder;

import dagger.internal.Factory;

import ir.dorravo.notification.factory.core.PostOffice;

import javax.inject.Provider;

/**
 * Produces NotificationStatusReporter from PostOffice and NotificationErrorHandler.
 */
public final class NotificationStatusReporterFactory implements Factory {
  /**
   * Supplies the PostOffice, the first constructor argument.
   */
  public final Provider<PostOffice> stateProvider;

  public final Provider<NotificationErrorHandler> repositoryProvider;

  public NotificationStatusReporterFactory(Provider<PostOffice> stateProvider,
      Provider<NotificationErrorHandler> repositoryProvider) {
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call builds a new NotificationStatusReporter.
   */
  @Override
  public Object get() {
    // PostOffice resolves before the error handler. Unless the error handler binding is scoped,
    // each reporter gets its own handler instance.
    return new NotificationStatusReporter(stateProvider.get(), repositoryProvider.get());
  }
}
