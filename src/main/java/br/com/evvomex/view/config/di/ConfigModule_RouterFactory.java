/*
 * Builds a ConfigRouter by passing a HomeNavigator from the provider to ConfigModule.router; get
 * goes through provideInstance, which resolves the navigator, then proxyRouter, which calls the
 * module.
 */
package br.com.evvomex.view.config.di;

import br.com.evvomex.view.config.router.ConfigRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_RouterFactory implements Factory<ConfigRouter> {
  private final ConfigModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public ConfigModule_RouterFactory(ConfigModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ConfigRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static ConfigRouter provideInstance(ConfigModule module, Provider<HomeNavigator> navigatorProvider) {
    // In DaggerConfigComponent the navigator provider asks the HomeComponent on each call, but
    // this factory is wrapped in a caching provider, so it runs once per component.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static ConfigModule_RouterFactory create(ConfigModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new ConfigModule_RouterFactory(module, navigatorProvider);
  }

  public static ConfigRouter proxyRouter(ConfigModule instance, HomeNavigator navigator) {
    // Null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
