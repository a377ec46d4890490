/*
 * Supplies SignupStepThreeRouter by taking a SignupNavigator from its provider and passing it to
 * the module's router method. Each get resolves the navigator and asks the module again. A single
 * router per component comes only from the DoubleCheck wrapper the component places around this
 * factory.
 */
package br.com.evvomex.view.signup.step3.di;

import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.step3.router.SignupStepThreeRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupStepThreeModule_RouterFactory implements Factory<SignupStepThreeRouter> {
  private final SignupStepThreeModule module;

  private final Provider<SignupNavigator> navigatorProvider;

  public SignupStepThreeModule_RouterFactory(
      SignupStepThreeModule module, Provider<SignupNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SignupStepThreeRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static SignupStepThreeRouter provideInstance(
      SignupStepThreeModule module, Provider<SignupNavigator> navigatorProvider) {
    // The navigator is fetched at call time. In the component that provider forwards to the parent
    // SignupComponent.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static SignupStepThreeModule_RouterFactory create(
      SignupStepThreeModule module, Provider<SignupNavigator> navigatorProvider) {
    return new SignupStepThreeModule_RouterFactory(module, navigatorProvider);
  }

  public static SignupStepThreeRouter proxyRouter(
      SignupStepThreeModule instance, SignupNavigator navigator) {
    // A null router from the module is rejected with NullPointerException instead of reaching the
    // presenter.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
