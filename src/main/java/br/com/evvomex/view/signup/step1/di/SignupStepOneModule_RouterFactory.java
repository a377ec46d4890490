/*
 * Creates the first signup step's router by passing a SignupNavigator from its provider to the
 * module's router method. get() resolves the navigator on every call. The static proxyRouter path
 * lets a caller supply a navigator it already holds. Both paths reject a null router.
 */
package br.com.evvomex.view.signup.step1.di;

import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.step1.router.SignupStepOneRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupStepOneModule_RouterFactory implements Factory<SignupStepOneRouter> {
  private final SignupStepOneModule module;

  private final Provider<SignupNavigator> navigatorProvider;

  public SignupStepOneModule_RouterFactory(
      SignupStepOneModule module, Provider<SignupNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SignupStepOneRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static SignupStepOneRouter provideInstance(
      SignupStepOneModule module, Provider<SignupNavigator> navigatorProvider) {
    // Each call reads the navigator anew; in the component this whole factory sits behind
    // DoubleCheck, so the parent's navigator is fetched only once there.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static SignupStepOneModule_RouterFactory create(
      SignupStepOneModule module, Provider<SignupNavigator> navigatorProvider) {
    return new SignupStepOneModule_RouterFactory(module, navigatorProvider);
  }

  public static SignupStepOneRouter proxyRouter(
      SignupStepOneModule instance, SignupNavigator navigator) {
    // If the module returns null, a NullPointerException with this message is thrown rather than
    // passing null to the presenter.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
