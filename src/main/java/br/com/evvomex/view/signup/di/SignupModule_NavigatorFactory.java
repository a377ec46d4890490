/*
 * Builds a SignupNavigator from the SignupActivity its provider returns, passing it to
 * SignupModule.navigator and refusing a null result.
 */
package br.com.evvomex.view.signup.di;

import br.com.evvomex.view.signup.SignupActivity;
import br.com.evvomex.view.signup.router.SignupNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupModule_NavigatorFactory implements Factory<SignupNavigator> {
  private final SignupModule module;

  private final Provider<SignupActivity> activityProvider;

  public SignupModule_NavigatorFactory(
      SignupModule module, Provider<SignupActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SignupNavigator get() {
    return provideInstance(module, activityProvider);
  }

  public static SignupNavigator provideInstance(
      SignupModule module, Provider<SignupActivity> activityProvider) {
    // The activity is read from the provider at each get, so the navigator is tied to whichever
    // activity the provider holds then; in the signup component that is the fixed instance from
    // the builder.
    return proxyNavigator(module, activityProvider.get());
  }

  public static SignupModule_NavigatorFactory create(
      SignupModule module, Provider<SignupActivity> activityProvider) {
    return new SignupModule_NavigatorFactory(module, activityProvider);
  }

  public static SignupNavigator proxyNavigator(
      SignupModule instance, SignupActivity activity) {
    // Null from navigator throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        instance.navigator(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
