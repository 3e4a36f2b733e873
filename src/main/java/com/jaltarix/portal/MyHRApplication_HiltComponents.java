/*
 * Declares the Dagger component tree: one root @Component, SingletonC, and seven subcomponents,
 * each with a scope annotation and a Builder. Parentage comes from the nested builder modules. A
 * component that installs a module naming a subcomponent becomes that subcomponent's parent. So
 * SingletonC holds ActivityRetainedC and ServiceC, ActivityRetainedC holds ActivityC and
 * ViewModelC, ActivityC holds FragmentC and ViewC, and FragmentC holds ViewWithFragmentC. Each
 * @Binds method exposes a concrete Builder under Hilt's generic builder type, and the entry-point
 * interfaces let Hilt's managers fetch that builder from the parent, so a child is built only once
 * its parent exists.
 */
package com.jaltarix.portal;

import com.jaltarix.portal.di.AppModule;
import com.jaltarix.portal.ui.screens.DebugViewModel_HiltModules;
import com.jaltarix.portal.utils.MyHRFirebaseMessagingService_GeneratedInjector;
import com.jaltarix.portal.viewmodel.AuthViewModel_HiltModules;
import com.jaltarix.portal.viewmodel.ChatViewModel_HiltModules;
import com.jaltarix.portal.viewmodel.DashboardViewModel_HiltModules;
import com.jaltarix.portal.viewmodel.LeaveViewModel_HiltModules;
import com.jaltarix.portal.viewmodel.ProfileViewModel_HiltModules;
import com.jaltarix.portal.viewmodel.RotaViewModel_HiltModules;
import com.jaltarix.portal.viewmodel.TimePayViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds the nested component and module types; every member is static.
 */
public final class MyHRApplication_HiltComponents {
  /**
   * The private constructor stops this holder class from being instantiated.
   */
  private MyHRApplication_HiltComponents() {}

  /**
   * Leaf subcomponent for views tied to a fragment. It installs no modules, so it sees only what
   * FragmentC and its ancestors provide, and ViewScoped bindings are cached once per instance.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC
      implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Bound in ViewWithFragmentCBuilderModule and handed out through FragmentC's
     * ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {}
  }

  /**
   * Fragment-level subcomponent. Installing ViewWithFragmentCBuilderModule makes it the parent of
   * ViewWithFragmentC, and its entry points expose the default view-model factories and that
   * child's builder.
   */
  @Subcomponent(modules = MyHRApplication_HiltComponents.ViewWithFragmentCBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentC
      implements FragmentComponent,
          DefaultViewModelFactories.FragmentEntryPoint,
          ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
          GeneratedComponent {
    /**
     * Obtained from ActivityC through FragmentComponentBuilderEntryPoint, because
     * FragmentCBuilderModule is installed there.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {}
  }

  /**
   * Leaf subcomponent for views not tied to a fragment. It shares the ViewScoped scope with
   * ViewWithFragmentC but is a separate child, hanging off ActivityC.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {}
  }

  /**
   * Installs the BindsModule of each of the eight view models plus the ViewModelModule. The
   * matching KeyModule of each one is installed in ActivityRetainedC, and the two lists name the
   * same eight view models, so a new view model needs an entry in both.
   */
  @Subcomponent(
      modules = {
        AuthViewModel_HiltModules.BindsModule.class,
        ChatViewModel_HiltModules.BindsModule.class,
        DashboardViewModel_HiltModules.BindsModule.class,
        DebugViewModel_HiltModules.BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        LeaveViewModel_HiltModules.BindsModule.class,
        ProfileViewModel_HiltModules.BindsModule.class,
        RotaViewModel_HiltModules.BindsModule.class,
        TimePayViewModel_HiltModules.BindsModule.class
      })
  @ViewModelScoped
  public abstract static class ViewModelC
      implements ViewModelComponent,
          HiltViewModelFactory.ViewModelFactoriesEntryPoint,
          GeneratedComponent {
    // ViewModelScoped bindings are cached per ViewModelC instance; this builder is bound in
    // ViewModelCBuilderModule, which ActivityRetainedC installs.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {}
  }

  /**
   * Activity-level subcomponent. Its builder modules make it the parent of FragmentC and ViewC,
   * and implementing MainActivity_GeneratedInjector is what lets it inject MainActivity.
   */
  @Subcomponent(
      modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        MyHRApplication_HiltComponents.FragmentCBuilderModule.class,
        MyHRApplication_HiltComponents.ViewCBuilderModule.class
      })
  @ActivityScoped
  public abstract static class ActivityC
      implements MainActivity_GeneratedInjector,
          ActivityComponent,
          DefaultViewModelFactories.ActivityEntryPoint,
          HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
          FragmentComponentManager.FragmentComponentBuilderEntryPoint,
          ViewComponentManager.ViewComponentBuilderEntryPoint,
          GeneratedComponent {
    // Fetched from ActivityRetainedC through ActivityComponentBuilderEntryPoint, so an activity
    // component is created only after its retained parent.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {}
  }

  /**
   * Retained component that outlives individual activity instances across configuration changes.
   * It carries the SavedStateHandle and lifecycle modules, every view-model KeyModule, and the
   * builder modules that make it the parent of both ActivityC and ViewModelC.
   */
  @Subcomponent(
      modules = {
        AuthViewModel_HiltModules.KeyModule.class,
        ChatViewModel_HiltModules.KeyModule.class,
        DashboardViewModel_HiltModules.KeyModule.class,
        DebugViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HiltWrapper_SavedStateHandleModule.class,
        LeaveViewModel_HiltModules.KeyModule.class,
        MyHRApplication_HiltComponents.ActivityCBuilderModule.class,
        MyHRApplication_HiltComponents.ViewModelCBuilderModule.class,
        ProfileViewModel_HiltModules.KeyModule.class,
        RotaViewModel_HiltModules.KeyModule.class,
        TimePayViewModel_HiltModules.KeyModule.class
      })
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC
      implements ActivityRetainedComponent,
          ActivityComponentManager.ActivityComponentBuilderEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
          GeneratedComponent {
    // Bound in ActivityRetainedCBuilderModule on SingletonC and reached through the root's
    // ActivityRetainedComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {}
  }

  /**
   * Service-level leaf child of SingletonC with no modules of its own; implementing
   * MyHRFirebaseMessagingService_GeneratedInjector lets it inject that service.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC
      implements MyHRFirebaseMessagingService_GeneratedInjector,
          ServiceComponent,
          GeneratedComponent {
    /**
     * Obtained from SingletonC through ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {}
  }

  @Component(
      modules = {
        AppModule.class,
        ApplicationContextModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        MyHRApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
        MyHRApplication_HiltComponents.ServiceCBuilderModule.class
      })
  @Singleton
  public abstract static class SingletonC
      implements MyHRApplication_GeneratedInjector,
          FragmentGetContextFix.FragmentGetContextFixEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
          ServiceComponentManager.ServiceComponentBuilderEntryPoint,
          SingletonComponent,
          GeneratedComponent {}

  /**
   * Installing this module in FragmentC makes ViewWithFragmentC its child; every builder module
   * below follows the same pattern.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases the concrete Builder to Hilt's generic builder type, so callers never need the
     * concrete class.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(MyHRApplication_HiltComponents.ViewWithFragmentC.Builder
        builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC its child.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * The same aliasing, for the fragment builder.
     */
    @Binds
    FragmentComponentBuilder bind(MyHRApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC alongside FragmentCBuilderModule.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.ViewC.class)
  interface ViewCBuilderModule {
    /**
     * Exposes ViewC.Builder as ViewComponentBuilder.
     */
    @Binds
    ViewComponentBuilder bind(MyHRApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so view-model components hang off the
   * retained component.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * Exposes ViewModelC.Builder as ViewModelComponentBuilder.
     */
    @Binds
    ViewModelComponentBuilder bind(MyHRApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ActivityC its child.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as ActivityComponentBuilder.
     */
    @Binds
    ActivityComponentBuilder bind(MyHRApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC a direct child of the root.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes ActivityRetainedC.Builder as ActivityRetainedComponentBuilder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        MyHRApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get their components straight from the root with no
   * activity in between.
   */
  @Module(subcomponents = MyHRApplication_HiltComponents.ServiceC.class)
  interface ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder as ServiceComponentBuilder.
     */
    @Binds
    ServiceComponentBuilder bind(MyHRApplication_HiltComponents.ServiceC.Builder builder);
  }
}
