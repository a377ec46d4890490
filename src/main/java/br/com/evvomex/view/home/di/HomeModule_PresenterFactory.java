/*
 * Builds a HomePresenter from a HomeInteractor and a HomeRouter by calling the HomeModule's
 * presenter method. get passes the stored module and both providers to provideInstance.
 * provideInstance resolves the interactor first and the router second, then hands both to
 * proxyPresenter. Resolving the router in turn resolves the navigator and the activity, so one get
 * can build the whole chain.
 */
package br.com.evvomex.view.home.di;

import br.com.evvomex.view.home.HomeInteractor;
import br.com.evvomex.view.home.HomePresenter;
import br.com.evvomex.view.home.router.HomeRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_PresenterFactory implements Factory<HomePresenter> {
  private final HomeModule module;

  private final Provider<HomeInteractor> interactorProvider;

  private final Provider<HomeRouter> routerProvider;

  public HomeModule_PresenterFactory(HomeModule module,
      Provider<HomeInteractor> interactorProvider, Provider<HomeRouter> routerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public HomePresenter get() {
    // Creates a new presenter on every call; the component wraps this factory in DoubleCheck to
    // keep one per component.
    return provideInstance(module, interactorProvider, routerProvider);
  }

  public static HomePresenter provideInstance(HomeModule module,
      Provider<HomeInteractor> interactorProvider, Provider<HomeRouter> routerProvider) {
    // Argument order fixes resolution order: the interactor is created before the router and its
    // navigator.
    return proxyPresenter(module, interactorProvider.get(), routerProvider.get());
  }

  public static HomeModule_PresenterFactory create(HomeModule module,
      Provider<HomeInteractor> interactorProvider, Provider<HomeRouter> routerProvider) {
    return new HomeModule_PresenterFactory(module, interactorProvider, routerProvider);
  }

  public static HomePresenter proxyPresenter(HomeModule instance, HomeInteractor interactor,
      HomeRouter router) {
    // Null from the module's presenter method is turned into an exception with this message.
    return Preconditions.checkNotNull(
        instance.presenter(interactor, router), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
