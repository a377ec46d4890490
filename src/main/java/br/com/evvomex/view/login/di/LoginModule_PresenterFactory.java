/*
 * Produces a LoginPresenter via LoginModule.presenter from an interactor and a router, each pulled
 * from its own provider. The interactor is fetched before the router, so when both providers build
 * on demand, the interactor is constructed first. create only stores the providers, and nothing is
 * resolved until get is called.
 */
package br.com.evvomex.view.login.di;

import br.com.evvomex.view.login.LoginInteractor;
import br.com.evvomex.view.login.LoginPresenter;
import br.com.evvomex.view.login.router.LoginRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_PresenterFactory implements Factory<LoginPresenter> {
  private final LoginModule module;

  private final Provider<LoginInteractor> interactorProvider;

  private final Provider<LoginRouter> routerProvider;

  public LoginModule_PresenterFactory(
      LoginModule module,
      Provider<LoginInteractor> interactorProvider,
      Provider<LoginRouter> routerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public LoginPresenter get() {
    return provideInstance(module, interactorProvider, routerProvider);
  }

  public static LoginPresenter provideInstance(
      LoginModule module,
      Provider<LoginInteractor> interactorProvider,
      Provider<LoginRouter> routerProvider) {
    // Both get calls run on every invocation, so unwrapped providers would yield a new interactor
    // and router for each presenter.
    return proxyPresenter(module, interactorProvider.get(), routerProvider.get());
  }

  public static LoginModule_PresenterFactory create(
      LoginModule module,
      Provider<LoginInteractor> interactorProvider,
      Provider<LoginRouter> routerProvider) {
    return new LoginModule_PresenterFactory(module, interactorProvider, routerProvider);
  }

  public static LoginPresenter proxyPresenter(
      LoginModule instance, LoginInteractor interactor, LoginRouter router) {
    // Fails with the given message if the module returns null.
    return Preconditions.checkNotNull(
        instance.presenter(interactor, router),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
