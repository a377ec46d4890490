/*
 * Builds a SplashRouter by handing the navigator from the stored provider to the SplashModule's
 * router method. get delegates to provideInstance, which fetches the navigator. proxyRouter then
 * calls the module and rejects a null result. The component passes its cached navigator provider
 * here, so the router wraps that one navigator.
 */
package br.com.evvomex.view.launcher.di;

import br.com.evvomex.view.launcher.router.SplashNavigator;
import br.com.evvomex.view.launcher.router.SplashRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_RouterFactory implements Factory<SplashRouter> {
  private final SplashModule module;

  private final Provider<SplashNavigator> navigatorProvider;

  public SplashModule_RouterFactory(SplashModule module,
      Provider<SplashNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SplashRouter get() {
    // Each call asks the module for a new router; sharing comes from the component's DoubleCheck.
    return provideInstance(module, navigatorProvider);
  }

  public static SplashRouter provideInstance(SplashModule module,
      Provider<SplashNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static SplashModule_RouterFactory create(SplashModule module,
      Provider<SplashNavigator> navigatorProvider) {
    return new SplashModule_RouterFactory(module, navigatorProvider);
  }

  public static SplashRouter proxyRouter(SplashModule instance, SplashNavigator navigator) {
    // If the module returns a null router, this throws with the message instead of returning it.
    return Preconditions.checkNotNull(
        instance.router(navigator), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
