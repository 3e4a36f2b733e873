/*
 * Supplies ChatViewModel objects to Dagger, built from an ApiService provider and a SessionManager
 * provider. Each get() reads both providers and forwards them to newInstance, the one place the
 * constructor is called. The static create wraps the providers without resolving them.
 */
package com.jaltarix.portal.viewmodel;

import com.jaltarix.portal.data.api.ApiService;
import com.jaltarix.portal.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ChatViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ChatViewModel get() {
    // The API is fetched before the session manager, and both fetches happen per call, so every
    // call yields a new ChatViewModel.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ChatViewModel_Factory(apiProvider, sessionManagerProvider);
  }

  /**
   * Arguments go to the constructor in the same order: api, then sessionManager.
   */
  public static ChatViewModel newInstance(ApiService api, SessionManager sessionManager) {
    return new ChatViewModel(api, sessionManager);
  }
}
