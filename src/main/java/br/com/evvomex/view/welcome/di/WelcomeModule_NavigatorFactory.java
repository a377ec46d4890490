/*
 * Supplies WelcomeNavigator by passing the activity from its provider to the module's navigator
 * method. get calls the module afresh each time, so one shared navigator per component relies on
 * the caching wrapper in DaggerWelcomeComponent.
 */
package br.com.evvomex.view.welcome.di;

import br.com.evvomex.view.welcome.WelcomeActivity;
import br.com.evvomex.view.welcome.router.WelcomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeModule_NavigatorFactory implements Factory<WelcomeNavigator> {
  private final WelcomeModule module;

  private final Provider<WelcomeActivity> activityProvider;

  public WelcomeModule_NavigatorFactory(
      WelcomeModule module, Provider<WelcomeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public WelcomeNavigator get() {
    return provideInstance(module, activityProvider);
  }

  public static WelcomeNavigator provideInstance(
      WelcomeModule module, Provider<WelcomeActivity> activityProvider) {
    // In the component the activity provider always returns the single activity given to the
    // builder.
    return proxyNavigator(module, activityProvider.get());
  }

  public static WelcomeModule_NavigatorFactory create(
      WelcomeModule module, Provider<WelcomeActivity> activityProvider) {
    return new WelcomeModule_NavigatorFactory(module, activityProvider);
  }

  public static WelcomeNavigator proxyNavigator(
      WelcomeModule instance, WelcomeActivity activity) {
    // A null navigator from the module is rejected with NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.navigator(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
