/*
 * Creates ExpiredTokenRouter values by calling the module's router method with a HomeNavigator
 * drawn from the navigator provider. get passes through the static provideInstance, which resolves
 * the navigator, and then proxyRouter, which requires a non-null result. Every get resolves the
 * navigator and calls the module anew, since caching is left to the DoubleCheck wrapper the
 * component places around this factory.
 */
package br.com.evvomex.view.dialogs.expired.di;

import br.com.evvomex.view.dialogs.expired.router.ExpiredTokenRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpiredTokenModule_RouterFactory implements Factory<ExpiredTokenRouter> {
  private final ExpiredTokenModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public ExpiredTokenModule_RouterFactory(
      ExpiredTokenModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ExpiredTokenRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static ExpiredTokenRouter provideInstance(
      ExpiredTokenModule module, Provider<HomeNavigator> navigatorProvider) {
    // The navigator is fetched before the module is called. A null navigator from the component's
    // provider has already raised NullPointerException by this point.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static ExpiredTokenModule_RouterFactory create(
      ExpiredTokenModule module, Provider<HomeNavigator> navigatorProvider) {
    return new ExpiredTokenModule_RouterFactory(module, navigatorProvider);
  }

  public static ExpiredTokenRouter proxyRouter(
      ExpiredTokenModule instance, HomeNavigator navigator) {
    // A null router from the module becomes NullPointerException with this message, so the
    // presenter never receives null.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
