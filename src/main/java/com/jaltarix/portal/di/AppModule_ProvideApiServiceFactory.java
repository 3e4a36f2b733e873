/*
 * Resolves a Retrofit from the provider given to the constructor or create(), then hands it to the
 * static provideApiService. get() keeps no result of its own, so each call resolves the provider
 * and runs AppModule's method again.
 */
package com.jaltarix.portal.di;

import com.jaltarix.portal.data.api.ApiService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the ApiService from AppModule.provideApiService. The component caches the result, as the method is
 * scoped @Singleton.
 */
public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static ApiService provideApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so null never reaches a
    // dependant.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiService(retrofit));
  }
}
