/*
 * Registers DebugViewModel with Hilt's view model lookup through two Dagger modules. BindsModule
 * puts the view model into a ViewModel map under its class name, and KeyModule adds that same name
 * to a key set.
 */
package com.jaltarix.portal.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DebugViewModel_HiltModules {
  private DebugViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.jaltarix.portal.ui.screens.DebugViewModel")
    public abstract ViewModel binds(DebugViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This literal must equal the @StringKey above, so change both together if the class is
      // renamed or moved.
      return "com.jaltarix.portal.ui.screens.DebugViewModel";
    }
  }
}
