/*
 * Creates AuthViewModel objects from an ApiService and a SessionManager that come from two
 * providers. get() resolves both providers on every call and passes the API first to newInstance,
 * which calls the constructor. create only wraps the providers and builds nothing yet.
 */
package com.jaltarix.portal.viewmodel;

import com.jaltarix.portal.data.api.ApiService;
import com.jaltarix.portal.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AuthViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AuthViewModel get() {
    // Nothing is cached here, so repeated calls return separate view models that share whatever
    // the providers return.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AuthViewModel_Factory(apiProvider, sessionManagerProvider);
  }

  /**
   * Static so that callers holding real values can skip the providers.
   */
  public static AuthViewModel newInstance(ApiService api, SessionManager sessionManager) {
    return new AuthViewModel(api, sessionManager);
  }
}
