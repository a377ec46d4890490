/*
 * Supplies WelcomeStepFourPresenter by taking a WelcomeStepFourRouter from its provider and
 * passing it to the module's presenter method.
 */
package br.com.evvomex.view.welcome.step4.di;

import br.com.evvomex.view.welcome.step4.WelcomeStepFourPresenter;
import br.com.evvomex.view.welcome.step4.router.WelcomeStepFourRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeStepFourModule_PresenterFactory
    implements Factory<WelcomeStepFourPresenter> {
  private final WelcomeStepFourModule module;

  private final Provider<WelcomeStepFourRouter> routerProvider;

  public WelcomeStepFourModule_PresenterFactory(
      WelcomeStepFourModule module, Provider<WelcomeStepFourRouter> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  @Override
  public WelcomeStepFourPresenter get() {
    return provideInstance(module, routerProvider);
  }

  public static WelcomeStepFourPresenter provideInstance(
      WelcomeStepFourModule module, Provider<WelcomeStepFourRouter> routerProvider) {
    // Takes the router again on each call; in the step-four component the router provider is
    // cached, so every presenter built here gets the same router.
    return proxyPresenter(module, routerProvider.get());
  }

  public static WelcomeStepFourModule_PresenterFactory create(
      WelcomeStepFourModule module, Provider<WelcomeStepFourRouter> routerProvider) {
    return new WelcomeStepFourModule_PresenterFactory(module, routerProvider);
  }

  public static WelcomeStepFourPresenter proxyPresenter(
      WelcomeStepFourModule instance, WelcomeStepFourRouter router) {
    // Throws a NullPointerException with this message if the module's presenter method returns
    // null, so callers never get a null presenter from this factory.
    return Preconditions.checkNotNull(
        instance.presenter(router), "Cannot return null from a non-@Nullable @Provides method");
  }
}
