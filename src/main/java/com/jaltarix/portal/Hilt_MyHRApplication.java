/*
 * Owns the application's component manager and injects the application's fields once. Injection
 * runs inside onCreate before the superclass call, so those fields are already set when a
 * subclass's code after super.onCreate() runs. hiltInternalInject() carries a flag, so repeated
 * calls are harmless.
 */
package com.jaltarix.portal;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of MyHRApplication: builds the singleton component from the application context and
 * injects the application before its onCreate runs.
 */
public abstract class Hilt_MyHRApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * Nothing is built at construction. The supplier runs when the manager first needs the
   * component, and it passes this application to ApplicationContextModule.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMyHRApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MyHRApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set first, so any later call to hiltInternalInject() does nothing.
      injected = true;
      ((MyHRApplication_GeneratedInjector) generatedComponent()).injectMyHRApplication(UnsafeCasts.<MyHRApplication>unsafeCast(this));
    }
  }
}
