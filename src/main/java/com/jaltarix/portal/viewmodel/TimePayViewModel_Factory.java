/*
 * Creates TimePayViewModel objects for Dagger from an ApiService provider and a SessionManager
 * provider that are kept in final fields. get() resolves both providers per call and forwards them
 * to newInstance. The static create only stores the providers and resolves nothing up front.
 */
package com.jaltarix.portal.viewmodel;

import com.jaltarix.portal.data.api.ApiService;
import com.jaltarix.portal.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimePayViewModel_Factory implements Factory<TimePayViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public TimePayViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public TimePayViewModel get() {
    // The API is fetched before the session manager on each call, and the constructor always runs,
    // so results are never shared between calls.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static TimePayViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new TimePayViewModel_Factory(apiProvider, sessionManagerProvider);
  }

  /**
   * Static so a TimePayViewModel can be built from values already in hand, without providers.
   */
  public static TimePayViewModel newInstance(ApiService api, SessionManager sessionManager) {
    return new TimePayViewModel(api, sessionManager);
  }
}
