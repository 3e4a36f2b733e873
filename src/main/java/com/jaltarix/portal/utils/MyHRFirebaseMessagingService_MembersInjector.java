/*
 * Fills the sessionManager and api fields of a MyHRFirebaseMessagingService that already exists
 * rather than constructing one. injectMembers takes one value from each stored provider and passes
 * it to a static setter. Callers that already hold the values can use the setters directly.
 */
package com.jaltarix.portal.utils;

import com.jaltarix.portal.data.api.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyHRFirebaseMessagingService_MembersInjector implements MembersInjector<MyHRFirebaseMessagingService> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ApiService> apiProvider;

  public MyHRFirebaseMessagingService_MembersInjector(
      Provider<SessionManager> sessionManagerProvider, Provider<ApiService> apiProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MyHRFirebaseMessagingService> create(
      Provider<SessionManager> sessionManagerProvider, Provider<ApiService> apiProvider) {
    return new MyHRFirebaseMessagingService_MembersInjector(sessionManagerProvider, apiProvider);
  }

  @Override
  public void injectMembers(MyHRFirebaseMessagingService instance) {
    // The session manager is set before the API client. Both providers are read again on each
    // call, so injecting the same object twice overwrites both fields.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectSessionManager(MyHRFirebaseMessagingService instance,
      SessionManager sessionManager) {
    // The field is assigned directly, so it has to stay non-private and non-final for this class
    // in the same package to write it.
    instance.sessionManager = sessionManager;
  }

  public static void injectApi(MyHRFirebaseMessagingService instance, ApiService api) {
    // No null check is made, so a null from the provider is stored as it is.
    instance.api = api;
  }
}
