/*
 * Builds a HomeRouter by passing the navigator from the stored provider to the HomeModule's router
 * method. get delegates to provideInstance, which fetches the navigator. proxyRouter then calls
 * the module and rejects a null result. The component hands in its cached navigator provider, so
 * the router and provideHomeNavigator see the same navigator.
 */
package br.com.evvomex.view.home.di;

import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.home.router.HomeRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_RouterFactory implements Factory<HomeRouter> {
  private final HomeModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public HomeModule_RouterFactory(HomeModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public HomeRouter get() {
    // Each call asks the module for a new router; caching lives in the component's DoubleCheck.
    return provideInstance(module, navigatorProvider);
  }

  public static HomeRouter provideInstance(HomeModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static HomeModule_RouterFactory create(HomeModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new HomeModule_RouterFactory(module, navigatorProvider);
  }

  public static HomeRouter proxyRouter(HomeModule instance, HomeNavigator navigator) {
    // A null router from the module throws with this message instead of being returned.
    return Preconditions.checkNotNull(
        instance.router(navigator), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
