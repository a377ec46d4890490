/*
 * Produces a LoginNavigator by taking the LoginActivity from its provider and handing it to
 * LoginModule.navigator. Each get repeats that lookup and call. Caching is left to whatever wraps
 * this factory, as DaggerLoginComponent does with DoubleCheck.
 */
package br.com.evvomex.view.login.di;

import br.com.evvomex.view.login.LoginActivity;
import br.com.evvomex.view.login.router.LoginNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_NavigatorFactory implements Factory<LoginNavigator> {
  private final LoginModule module;

  private final Provider<LoginActivity> activityProvider;

  public LoginModule_NavigatorFactory(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LoginNavigator get() {
    return provideInstance(module, activityProvider);
  }

  public static LoginNavigator provideInstance(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    return proxyNavigator(module, activityProvider.get());
  }

  public static LoginModule_NavigatorFactory create(
      LoginModule module, Provider<LoginActivity> activityProvider) {
    return new LoginModule_NavigatorFactory(module, activityProvider);
  }

  public static LoginNavigator proxyNavigator(LoginModule instance, LoginActivity activity) {
    // A null from the module method fails here with the given message, before it can reach the
    // router that depends on this navigator.
    return Preconditions.checkNotNull(
        instance.navigator(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
