/*
 * Produces LeaveViewModel objects for Dagger from a single ApiService provider. get() resolves the
 * provider and calls newInstance, which runs the constructor.
 */
package com.jaltarix.portal.viewmodel;

import com.jaltarix.portal.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaveViewModel_Factory implements Factory<LeaveViewModel> {
  private final Provider<ApiService> apiProvider;

  public LeaveViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LeaveViewModel get() {
    // The provider is read per call, so each call returns a fresh LeaveViewModel.
    return newInstance(apiProvider.get());
  }

  public static LeaveViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new LeaveViewModel_Factory(apiProvider);
  }

  public static LeaveViewModel newInstance(ApiService api) {
    return new LeaveViewModel(api);
  }
}
