/*
 * Supplies a ForgotPasswordRouter by passing the module a ForgotPasswordNavigator taken from a
 * provider. get delegates to provideInstance, which resolves the navigator and calls proxyRouter,
 * where the module's router method is called and a null result is rejected. The factory caches
 * nothing, and create is the static entry point the component uses to place the router between the
 * navigator and presenter providers.
 */
package br.com.evvomex.view.forgotpassword.di;

import br.com.evvomex.view.forgotpassword.router.ForgotPasswordNavigator;
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_RouterFactory implements Factory<ForgotPasswordRouter> {
  private final ForgotPasswordModule module;

  private final Provider<ForgotPasswordNavigator> navigatorProvider;

  public ForgotPasswordModule_RouterFactory(
      ForgotPasswordModule module, Provider<ForgotPasswordNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ForgotPasswordRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static ForgotPasswordRouter provideInstance(
      ForgotPasswordModule module, Provider<ForgotPasswordNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static ForgotPasswordModule_RouterFactory create(
      ForgotPasswordModule module, Provider<ForgotPasswordNavigator> navigatorProvider) {
    return new ForgotPasswordModule_RouterFactory(module, navigatorProvider);
  }

  public static ForgotPasswordRouter proxyRouter(
      ForgotPasswordModule instance, ForgotPasswordNavigator navigator) {
    // If the module returns a null router, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
