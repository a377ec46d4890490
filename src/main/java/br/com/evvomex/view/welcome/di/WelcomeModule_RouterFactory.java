/*
 * Supplies WelcomeRouter by handing the navigator from its provider to the module's router method.
 * Each get resolves the navigator and calls the module again, so sharing one router per component
 * depends on the DoubleCheck wrapper in DaggerWelcomeComponent.
 */
package br.com.evvomex.view.welcome.di;

import br.com.evvomex.view.welcome.router.WelcomeNavigator;
import br.com.evvomex.view.welcome.router.WelcomeRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeModule_RouterFactory implements Factory<WelcomeRouter> {
  private final WelcomeModule module;

  private final Provider<WelcomeNavigator> navigatorProvider;

  public WelcomeModule_RouterFactory(
      WelcomeModule module, Provider<WelcomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public WelcomeRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static WelcomeRouter provideInstance(
      WelcomeModule module, Provider<WelcomeNavigator> navigatorProvider) {
    // With the component's cached navigator, every router built through it receives the same
    // navigator instance.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static WelcomeModule_RouterFactory create(
      WelcomeModule module, Provider<WelcomeNavigator> navigatorProvider) {
    return new WelcomeModule_RouterFactory(module, navigatorProvider);
  }

  public static WelcomeRouter proxyRouter(WelcomeModule instance, WelcomeNavigator navigator) {
    // The module must return a router; null is turned into NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
