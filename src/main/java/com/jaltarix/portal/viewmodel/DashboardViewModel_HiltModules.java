/*
 * Ties DashboardViewModel into Hilt's view model lookup. One module binds it into a ViewModel map
 * under its class name, and the other contributes that same name to a key set.
 */
package com.jaltarix.portal.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    /**
     * The private constructor prevents instances, because the module only declares an abstract
     * binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jaltarix.portal.viewmodel.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // It must match the @StringKey string on binds exactly, so rename both together if the class
      // moves.
      return "com.jaltarix.portal.viewmodel.DashboardViewModel";
    }
  }
}
