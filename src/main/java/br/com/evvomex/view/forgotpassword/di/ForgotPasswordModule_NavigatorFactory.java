/*
 * Supplies a ForgotPasswordNavigator that the module builds from the ForgotPasswordActivity
 * returned by a provider. get resolves the activity, passes it to the module's navigator method
 * and rejects a null result; create builds the factory for component wiring. Because the activity
 * comes from a provider, the navigator is bound to whatever activity that provider returns at the
 * time of the call.
 */
package br.com.evvomex.view.forgotpassword.di;

import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity;
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_NavigatorFactory
    implements Factory<ForgotPasswordNavigator> {
  private final ForgotPasswordModule module;

  private final Provider<ForgotPasswordActivity> activityProvider;

  public ForgotPasswordModule_NavigatorFactory(
      ForgotPasswordModule module, Provider<ForgotPasswordActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ForgotPasswordNavigator get() {
    return provideInstance(module, activityProvider);
  }

  public static ForgotPasswordNavigator provideInstance(
      ForgotPasswordModule module, Provider<ForgotPasswordActivity> activityProvider) {
    return proxyNavigator(module, activityProvider.get());
  }

  public static ForgotPasswordModule_NavigatorFactory create(
      ForgotPasswordModule module, Provider<ForgotPasswordActivity> activityProvider) {
    return new ForgotPasswordModule_NavigatorFactory(module, activityProvider);
  }

  public static ForgotPasswordNavigator proxyNavigator(
      ForgotPasswordModule instance, ForgotPasswordActivity activity) {
    // If the module's navigator method returns null, this throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.navigator(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
