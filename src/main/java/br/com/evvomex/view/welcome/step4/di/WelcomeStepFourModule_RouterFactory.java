/*
 * Supplies WelcomeStepFourRouter by taking a WelcomeNavigator from its provider and passing it to
 * the module's router method. The step-four component places this factory between the navigator
 * source and the presenter factory.
 */
package br.com.evvomex.view.welcome.step4.di;

import br.com.evvomex.view.welcome.router.WelcomeNavigator;
import br.com.evvomex.view.welcome.step4.router.WelcomeStepFourRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeStepFourModule_RouterFactory implements Factory<WelcomeStepFourRouter> {
  private final WelcomeStepFourModule module;

  private final Provider<WelcomeNavigator> navigatorProvider;

  public WelcomeStepFourModule_RouterFactory(
      WelcomeStepFourModule module, Provider<WelcomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public WelcomeStepFourRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static WelcomeStepFourRouter provideInstance(
      WelcomeStepFourModule module, Provider<WelcomeNavigator> navigatorProvider) {
    // Takes the navigator again on each call; in the step-four component that provider reaches
    // into the parent WelcomeComponent and throws if that returns null.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static WelcomeStepFourModule_RouterFactory create(
      WelcomeStepFourModule module, Provider<WelcomeNavigator> navigatorProvider) {
    return new WelcomeStepFourModule_RouterFactory(module, navigatorProvider);
  }

  public static WelcomeStepFourRouter proxyRouter(
      WelcomeStepFourModule instance, WelcomeNavigator navigator) {
    // A null router from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
