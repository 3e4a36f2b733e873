/*
 * Builds ProfileViewModel objects from an ApiService provider and a SessionManager provider, which
 * are stored when the factory is created. get() asks both providers for values and passes them to
 * newInstance. create wraps providers without resolving them, so no dependency is touched until
 * get() runs.
 */
package com.jaltarix.portal.viewmodel;

import com.jaltarix.portal.data.api.ApiService;
import com.jaltarix.portal.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ProfileViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Both providers are read anew each time, and a new ProfileViewModel is constructed per call.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ProfileViewModel_Factory(apiProvider, sessionManagerProvider);
  }

  /**
   * Argument order follows the constructor: api first, then sessionManager.
   */
  public static ProfileViewModel newInstance(ApiService api, SessionManager sessionManager) {
    return new ProfileViewModel(api, sessionManager);
  }
}
