/*
 * Supplies WelcomePresenter by resolving a WelcomeRouter and passing it to the module's presenter
 * method. Nothing is cached here: each get resolves the router and asks the module for a new
 * presenter unless the caller wraps the factory, as the component does with DoubleCheck.
 */
package br.com.evvomex.view.welcome.di;

import br.com.evvomex.view.welcome.WelcomePresenter;
import br.com.evvomex.view.welcome.router.WelcomeRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeModule_PresenterFactory implements Factory<WelcomePresenter> {
  private final WelcomeModule module;

  private final Provider<WelcomeRouter> routerProvider;

  public WelcomeModule_PresenterFactory(
      WelcomeModule module, Provider<WelcomeRouter> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  @Override
  public WelcomePresenter get() {
    return provideInstance(module, routerProvider);
  }

  public static WelcomePresenter provideInstance(
      WelcomeModule module, Provider<WelcomeRouter> routerProvider) {
    // Fetching the router here may in turn create the navigator, so the first presenter request
    // can build the whole chain.
    return proxyPresenter(module, routerProvider.get());
  }

  public static WelcomeModule_PresenterFactory create(
      WelcomeModule module, Provider<WelcomeRouter> routerProvider) {
    return new WelcomeModule_PresenterFactory(module, routerProvider);
  }

  public static WelcomePresenter proxyPresenter(
      WelcomeModule instance, WelcomeRouter router) {
    // A null presenter from the module fails with NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.presenter(router), "Cannot return null from a non-@Nullable @Provides method");
  }
}
