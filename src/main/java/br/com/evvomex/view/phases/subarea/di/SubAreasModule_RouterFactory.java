/*
 * Turns SubAreasModule.router into a Factory whose get takes a HomeNavigator from its provider and
 * asks the module for a SubAreasRouter. In DaggerSubAreasComponent, that provider queries the
 * HomeComponent, which links sub-area navigation to the home screen's navigator. Any caching comes
 * from the caller's DoubleCheck, not from this class.
 */
package br.com.evvomex.view.phases.subarea.di;

import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.subarea.router.SubAreasRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubAreasModule_RouterFactory implements Factory<SubAreasRouter> {
  private final SubAreasModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public SubAreasModule_RouterFactory(
      SubAreasModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SubAreasRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static SubAreasRouter provideInstance(
      SubAreasModule module, Provider<HomeNavigator> navigatorProvider) {
    // The navigator is fetched on every call and never stored by this factory.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static SubAreasModule_RouterFactory create(
      SubAreasModule module, Provider<HomeNavigator> navigatorProvider) {
    return new SubAreasModule_RouterFactory(module, navigatorProvider);
  }

  public static SubAreasRouter proxyRouter(SubAreasModule instance, HomeNavigator navigator) {
    // The module's router is checked for null, so a null return fails with this message.
    return Preconditions.checkNotNull(
        instance.router(navigator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
