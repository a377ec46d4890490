/*
 * Creates ExpiredTokenPresenter values by calling the module's presenter method with a router
 * drawn from the router provider. get delegates to the static provideInstance, which resolves the
 * router, and then to proxyPresenter, which requires a non-null result. The static methods let
 * callers skip the factory object. Nothing is cached here, so each get calls the module again; the
 * component supplies the caching.
 */
package br.com.evvomex.view.dialogs.expired.di;

import br.com.evvomex.view.dialogs.expired.ExpiredTokenPresenter;
import br.com.evvomex.view.dialogs.expired.router.ExpiredTokenRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExpiredTokenModule_PresenterFactory implements Factory<ExpiredTokenPresenter> {
  private final ExpiredTokenModule module;

  private final Provider<ExpiredTokenRouter> routerProvider;

  public ExpiredTokenModule_PresenterFactory(
      ExpiredTokenModule module, Provider<ExpiredTokenRouter> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  @Override
  public ExpiredTokenPresenter get() {
    return provideInstance(module, routerProvider);
  }

  public static ExpiredTokenPresenter provideInstance(
      ExpiredTokenModule module, Provider<ExpiredTokenRouter> routerProvider) {
    // The router is resolved on every call. With the component's DoubleCheck-wrapped router
    // provider, that is the same router each time.
    return proxyPresenter(module, routerProvider.get());
  }

  public static ExpiredTokenModule_PresenterFactory create(
      ExpiredTokenModule module, Provider<ExpiredTokenRouter> routerProvider) {
    return new ExpiredTokenModule_PresenterFactory(module, routerProvider);
  }

  public static ExpiredTokenPresenter proxyPresenter(
      ExpiredTokenModule instance, ExpiredTokenRouter router) {
    // A null from the module's presenter method fails here with NullPointerException and this
    // message, instead of surfacing later inside the dialog.
    return Preconditions.checkNotNull(
        instance.presenter(router), "Cannot return null from a non-@Nullable @Provides method");
  }
}
