/*
 * Builds a SplashPresenter from a SplashInteractor and a SplashRouter by calling the
 * SplashModule's presenter method. get sends the module and both providers to provideInstance.
 * provideInstance resolves the interactor, then the router, and passes both to proxyPresenter.
 * Because resolving the router also resolves the navigator and the activity, one call can build
 * the whole splash chain.
 */
package br.com.evvomex.view.launcher.di;

import br.com.evvomex.view.launcher.SplashInteractor;
import br.com.evvomex.view.launcher.SplashPresenter;
import br.com.evvomex.view.launcher.router.SplashRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_PresenterFactory implements Factory<SplashPresenter> {
  private final SplashModule module;

  private final Provider<SplashInteractor> interactorProvider;

  private final Provider<SplashRouter> routerProvider;

  public SplashModule_PresenterFactory(SplashModule module,
      Provider<SplashInteractor> interactorProvider, Provider<SplashRouter> routerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public SplashPresenter get() {
    // A new presenter is built on each call; the component's DoubleCheck keeps one per component.
    return provideInstance(module, interactorProvider, routerProvider);
  }

  public static SplashPresenter provideInstance(SplashModule module,
      Provider<SplashInteractor> interactorProvider, Provider<SplashRouter> routerProvider) {
    // The interactor is resolved before the router, so a failure building the interactor stops the
    // call before any navigator or router is made.
    return proxyPresenter(module, interactorProvider.get(), routerProvider.get());
  }

  public static SplashModule_PresenterFactory create(SplashModule module,
      Provider<SplashInteractor> interactorProvider, Provider<SplashRouter> routerProvider) {
    return new SplashModule_PresenterFactory(module, interactorProvider, routerProvider);
  }

  public static SplashPresenter proxyPresenter(SplashModule instance, SplashInteractor interactor,
      SplashRouter router) {
    // A null from the module's presenter method becomes an exception with this message.
    return Preconditions.checkNotNull(
        instance.presenter(interactor, router), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
