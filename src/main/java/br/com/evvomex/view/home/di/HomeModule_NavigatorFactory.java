/*
 * Builds a HomeNavigator by giving the HomeActivity from the stored provider to the HomeModule's
 * navigator method. get goes through provideInstance, which resolves the activity, and then
 * proxyNavigator, which calls the module. In DaggerHomeComponent the activity provider just
 * returns the builder's target.
 */
package br.com.evvomex.view.home.di;

import br.com.evvomex.view.home.HomeActivity;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_NavigatorFactory implements Factory<HomeNavigator> {
  private final HomeModule module;

  private final Provider<HomeActivity> activityProvider;

  public HomeModule_NavigatorFactory(HomeModule module, Provider<HomeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeNavigator get() {
    // Not cached here, so every call asks the module again; the component's DoubleCheck is what
    // makes one navigator per component.
    return provideInstance(module, activityProvider);
  }

  public static HomeNavigator provideInstance(HomeModule module,
      Provider<HomeActivity> activityProvider) {
    return proxyNavigator(module, activityProvider.get());
  }

  public static HomeModule_NavigatorFactory create(HomeModule module,
      Provider<HomeActivity> activityProvider) {
    return new HomeModule_NavigatorFactory(module, activityProvider);
  }

  public static HomeNavigator proxyNavigator(HomeModule instance, HomeActivity activity) {
    // A null navigator from the module ends in an exception with this message rather than reaching
    // the router.
    return Preconditions.checkNotNull(
        instance.navigator(activity), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
