/*
 * Supplies AreasRouter objects by taking a HomeNavigator from a Provider and passing it to the
 * module's router method. get calls the static provideInstance, which resolves the navigator and
 * calls proxyRouter. create wraps a module and provider in a new factory.
 */
package br.com.evvomex.view.phases.area.di;

import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.area.router.AreasRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AreasModule_RouterFactory implements Factory<AreasRouter> {
  private final AreasModule module;
  private final Provider<HomeNavigator> navigatorProvider;

  public AreasModule_RouterFactory(
      AreasModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public AreasRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static AreasRouter provideInstance(
      AreasModule module, Provider<HomeNavigator> navigatorProvider) {
    // The navigator is fetched on every call. In the component that provider asks the
    // HomeComponent each time it runs.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static AreasModule_RouterFactory create(
      AreasModule module, Provider<HomeNavigator> navigatorProvider) {
    return new AreasModule_RouterFactory(module, navigatorProvider);
  }

  public static AreasRouter proxyRouter(AreasModule instance, HomeNavigator navigator) {
    // A null router from the module fails here with a NullPointerException rather than being
    // returned.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
