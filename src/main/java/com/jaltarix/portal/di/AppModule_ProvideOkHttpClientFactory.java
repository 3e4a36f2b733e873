/*
 * Turns an AuthInterceptor provider into OkHttpClient instances. get() keeps no result of its own:
 * each call resolves the interceptor and runs AppModule's method again. The static
 * provideOkHttpClient lets a caller pass an interceptor in directly.
 */
package com.jaltarix.portal.di;

import com.jaltarix.portal.data.api.AuthInterceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the OkHttpClient from AppModule.provideOkHttpClient. The component caches the result, as the method is
 * scoped @Singleton.
 */
public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  public AppModule_ProvideOkHttpClientFactory(Provider<AuthInterceptor> authInterceptorProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(authInterceptorProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(Provider<AuthInterceptor> authInterceptorProvider) {
    return new AppModule_ProvideOkHttpClientFactory(authInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor) {
    // A null from the module method raises an error here instead of reaching whatever depends on
    // the client.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(authInterceptor));
  }
}
