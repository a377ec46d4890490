/*
 * Produces a SignupPresenter by passing the SignupRouter from its provider to
 * SignupModule.presenter. get, provideInstance and proxyPresenter form a chain from provider, to
 * module call, to null check.
 */
package br.com.evvomex.view.signup.di;

import br.com.evvomex.view.signup.SignupPresenter;
import br.com.evvomex.view.signup.router.SignupRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupModule_PresenterFactory implements Factory<SignupPresenter> {
  private final SignupModule module;

  private final Provider<SignupRouter> routerProvider;

  public SignupModule_PresenterFactory(
      SignupModule module, Provider<SignupRouter> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  @Override
  public SignupPresenter get() {
    return provideInstance(module, routerProvider);
  }

  public static SignupPresenter provideInstance(
      SignupModule module, Provider<SignupRouter> routerProvider) {
    // In the signup component the router provider sits on the navigator chain, so resolving it
    // here also builds the navigator from the activity if neither exists yet.
    return proxyPresenter(module, routerProvider.get());
  }

  public static SignupModule_PresenterFactory create(
      SignupModule module, Provider<SignupRouter> routerProvider) {
    return new SignupModule_PresenterFactory(module, routerProvider);
  }

  public static SignupPresenter proxyPresenter(SignupModule instance, SignupRouter router) {
    // A null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.presenter(router),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
