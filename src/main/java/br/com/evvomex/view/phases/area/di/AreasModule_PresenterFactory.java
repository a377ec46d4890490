/*
 * Builds AreasPresenter objects from a router and an interactor by calling the module's presenter
 * method. get hands off to the static provideInstance. That method takes one value from each
 * Provider, router first and then interactor, and passes both to proxyPresenter. create wraps a
 * module and the two providers in a new factory.
 */
package br.com.evvomex.view.phases.area.di;

import br.com.evvomex.view.phases.area.AreasInteractor;
import br.com.evvomex.view.phases.area.AreasPresenter;
import br.com.evvomex.view.phases.area.router.AreasRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AreasModule_PresenterFactory implements Factory<AreasPresenter> {
  private final AreasModule module;
  private final Provider<AreasRouter> routerProvider;
  private final Provider<AreasInteractor> interactorProvider;

  public AreasModule_PresenterFactory(
      AreasModule module,
      Provider<AreasRouter> routerProvider,
      Provider<AreasInteractor> interactorProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AreasPresenter get() {
    return provideInstance(module, routerProvider, interactorProvider);
  }

  public static AreasPresenter provideInstance(
      AreasModule module,
      Provider<AreasRouter> routerProvider,
      Provider<AreasInteractor> interactorProvider) {
    // Both providers are resolved again on each call. Whether the objects are fresh or shared
    // depends on their wrapping: the DoubleCheck providers in the component hand back the same
    // instance each time.
    return proxyPresenter(module, routerProvider.get(), interactorProvider.get());
  }

  public static AreasModule_PresenterFactory create(
      AreasModule module,
      Provider<AreasRouter> routerProvider,
      Provider<AreasInteractor> interactorProvider) {
    return new AreasModule_PresenterFactory(module, routerProvider, interactorProvider);
  }

  public static AreasPresenter proxyPresenter(
      AreasModule instance, AreasRouter router, AreasInteractor interactor) {
    // A null presenter from the module is rejected here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.presenter(router, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
