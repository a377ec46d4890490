/*
 * Produces a LoginRouter by pulling a navigator from its provider and passing it to
 * LoginModule.router. The static create and provideInstance let callers build the factory, or a
 * single router, without holding an instance. get delegates to provideInstance with the stored
 * fields.
 */
package br.com.evvomex.view.login.di;

import br.com.evvomex.view.login.router.LoginNavigator;
import br.com.evvomex.view.login.router.LoginRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_RouterFactory implements Factory<LoginRouter> {
  private final LoginModule module;

  private final Provider<LoginNavigator> navigatorProvider;

  public LoginModule_RouterFactory(
      LoginModule module, Provider<LoginNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public LoginRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static LoginRouter provideInstance(
      LoginModule module, Provider<LoginNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static LoginModule_RouterFactory create(
      LoginModule module, Provider<LoginNavigator> navigatorProvider) {
    return new LoginModule_RouterFactory(module, navigatorProvider);
  }

  public static LoginRouter proxyRouter(LoginModule instance, LoginNavigator navigator) {
    // A null router from the module fails here with the given message, so the presenter factory
    // downstream never receives null.
    return Preconditions.checkNotNull(
        instance.router(navigator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
