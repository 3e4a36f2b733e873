/*
 * Produces RotaViewModel objects for Dagger from a single ApiService provider. get() resolves that
 * provider and hands the result to newInstance.
 */
package com.jaltarix.portal.viewmodel;

import com.jaltarix.portal.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RotaViewModel_Factory implements Factory<RotaViewModel> {
  private final Provider<ApiService> apiProvider;

  public RotaViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RotaViewModel get() {
    // The provider is read on every call, so each call builds a new RotaViewModel.
    return newInstance(apiProvider.get());
  }

  public static RotaViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new RotaViewModel_Factory(apiProvider);
  }

  public static RotaViewModel newInstance(ApiService api) {
    return new RotaViewModel(api);
  }
}
