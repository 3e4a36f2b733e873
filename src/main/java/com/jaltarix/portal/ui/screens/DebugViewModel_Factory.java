/*
 * Builds DebugViewModel objects for Dagger from a SessionManager provider and an OkHttpClient
 * provider that are stored at construction. get() reads both providers and passes their values to
 * newInstance, so the Factory path and direct static callers reach the constructor the same way.
 */
package com.jaltarix.portal.ui.screens;

import com.jaltarix.portal.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DebugViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DebugViewModel get() {
    // Both providers are asked again on each call, and newInstance always calls the constructor,
    // so two get() calls give two distinct view models.
    return newInstance(sessionManagerProvider.get(), okHttpClientProvider.get());
  }

  public static DebugViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DebugViewModel_Factory(sessionManagerProvider, okHttpClientProvider);
  }

  /**
   * Argument order matches the DebugViewModel constructor: session manager first, HTTP client
   * second.
   */
  public static DebugViewModel newInstance(SessionManager sessionManager, OkHttpClient okHttpClient) {
    return new DebugViewModel(sessionManager, okHttpClient);
  }
}
