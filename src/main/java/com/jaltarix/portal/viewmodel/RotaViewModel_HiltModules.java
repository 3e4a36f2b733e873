/*
 * Registers RotaViewModel with Hilt: an abstract binding maps its class name to the view model in
 * a ViewModel map, and a provider method adds the class name to a key set.
 */
package com.jaltarix.portal.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RotaViewModel_HiltModules {
  private RotaViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jaltarix.portal.viewmodel.RotaViewModel")
    public abstract ViewModel binds(RotaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey string on binds, or the key set and map fall out of step.
      return "com.jaltarix.portal.viewmodel.RotaViewModel";
    }
  }
}
