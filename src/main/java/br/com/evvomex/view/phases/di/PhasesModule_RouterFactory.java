/*
 * Adapts PhasesModule.router to a Factory: get takes a HomeNavigator from its provider and asks
 * the module for a PhasesRouter, without caching. In DaggerPhasesComponent, this navigator
 * provider reads from the HomeComponent, so the router reaches the home screen's navigator through
 * it.
 */
package br.com.evvomex.view.phases.di;

import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.router.PhasesRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhasesModule_RouterFactory implements Factory<PhasesRouter> {
  private final PhasesModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public PhasesModule_RouterFactory(
      PhasesModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public PhasesRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static PhasesRouter provideInstance(
      PhasesModule module, Provider<HomeNavigator> navigatorProvider) {
    // navigatorProvider.get runs on each call; with the component's HomeNavigatorProvider, that
    // means a fresh provideHomeNavigator call each time.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static PhasesModule_RouterFactory create(
      PhasesModule module, Provider<HomeNavigator> navigatorProvider) {
    return new PhasesModule_RouterFactory(module, navigatorProvider);
  }

  public static PhasesRouter proxyRouter(PhasesModule instance, HomeNavigator navigator) {
    // A null router from the module fails here with this message.
    return Preconditions.checkNotNull(
        instance.router(navigator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
