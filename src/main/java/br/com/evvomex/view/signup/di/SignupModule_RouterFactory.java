/*
 * Produces a SignupRouter by handing the SignupNavigator from its provider to SignupModule.router,
 * failing on a null result.
 */
package br.com.evvomex.view.signup.di;

import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.router.SignupRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupModule_RouterFactory implements Factory<SignupRouter> {
  private final SignupModule module;

  private final Provider<SignupNavigator> navigatorProvider;

  public SignupModule_RouterFactory(
      SignupModule module, Provider<SignupNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SignupRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static SignupRouter provideInstance(
      SignupModule module, Provider<SignupNavigator> navigatorProvider) {
    // The navigator is requested on each get; in the signup component its provider is cached, so
    // the router shares the same navigator that provideSignupNavigator returns.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static SignupModule_RouterFactory create(
      SignupModule module, Provider<SignupNavigator> navigatorProvider) {
    return new SignupModule_RouterFactory(module, navigatorProvider);
  }

  public static SignupRouter proxyRouter(SignupModule instance, SignupNavigator navigator) {
    // Null from router throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.router(navigator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
