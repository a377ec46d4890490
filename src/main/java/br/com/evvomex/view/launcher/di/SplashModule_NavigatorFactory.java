/*
 * Builds a SplashNavigator by giving the SplashScreenActivity from the stored provider to the
 * SplashModule's navigator method. get runs provideInstance, which resolves the activity, and then
 * proxyNavigator, which calls the module. In the splash component the activity provider returns
 * the builder's target, so the navigator is bound to that activity.
 */
package br.com.evvomex.view.launcher.di;

import br.com.evvomex.view.launcher.SplashScreenActivity;
import br.com.evvomex.view.launcher.router.SplashNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_NavigatorFactory implements Factory<SplashNavigator> {
  private final SplashModule module;

  private final Provider<SplashScreenActivity> activityProvider;

  public SplashModule_NavigatorFactory(SplashModule module,
      Provider<SplashScreenActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SplashNavigator get() {
    // Calls the module on every get; one navigator per component comes from the component's
    // DoubleCheck wrapper.
    return provideInstance(module, activityProvider);
  }

  public static SplashNavigator provideInstance(SplashModule module,
      Provider<SplashScreenActivity> activityProvider) {
    // The activity is fetched right before the module call, so a provider that returns null
    // reaches the module as null.
    return proxyNavigator(module, activityProvider.get());
  }

  public static SplashModule_NavigatorFactory create(SplashModule module,
      Provider<SplashScreenActivity> activityProvider) {
    return new SplashModule_NavigatorFactory(module, activityProvider);
  }

  public static SplashNavigator proxyNavigator(SplashModule instance,
      SplashScreenActivity activity) {
    // A null navigator from the module throws with this message rather than flowing into the
    // router.
    return Preconditions.checkNotNull(
        instance.navigator(activity), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
