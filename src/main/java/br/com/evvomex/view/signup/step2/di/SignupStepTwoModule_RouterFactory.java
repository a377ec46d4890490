/*
 * Creates a SignupStepTwoRouter by passing a SignupNavigator to the module's router method. get
 * reads the navigator provider once per call and builds a new router each time, and the step-two
 * component caches it with DoubleCheck.
 */
package br.com.evvomex.view.signup.step2.di;

import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.step2.router.SignupStepTwoRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SignupStepTwoModule_RouterFactory implements Factory<SignupStepTwoRouter> {
  private final SignupStepTwoModule module;

  private final Provider<SignupNavigator> navigatorProvider;

  public SignupStepTwoModule_RouterFactory(
      SignupStepTwoModule module, Provider<SignupNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SignupStepTwoRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static SignupStepTwoRouter provideInstance(
      SignupStepTwoModule module, Provider<SignupNavigator> navigatorProvider) {
    // In the step-two component, the navigator provider calls the parent SignupComponent, so each
    // call here makes one call to the parent.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static SignupStepTwoModule_RouterFactory create(
      SignupStepTwoModule module, Provider<SignupNavigator> navigatorProvider) {
    return new SignupStepTwoModule_RouterFactory(module, navigatorProvider);
  }

  /**
   * A null router from the module causes a NullPointerException here rather than reaching the
   * presenter.
   */
  public static SignupStepTwoRouter proxyRouter(
      SignupStepTwoModule instance, SignupNavigator navigator) {
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
