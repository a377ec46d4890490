/*
 * Makes SubAreasModule.presenter available as a Factory. get resolves a router and an interactor
 * from the stored providers and passes them to the module, router first. provideInstance does the
 * same from supplied providers, and proxyPresenter from already built objects. Each get asks both
 * providers again, so any sharing comes from the providers passed in, such as the DoubleCheck
 * wrappers in DaggerSubAreasComponent.
 */
package br.com.evvomex.view.phases.subarea.di;

import br.com.evvomex.view.phases.subarea.SubAreasInteractor;
import br.com.evvomex.view.phases.subarea.SubAreasPresenter;
import br.com.evvomex.view.phases.subarea.router.SubAreasRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubAreasModule_PresenterFactory implements Factory<SubAreasPresenter> {
  private final SubAreasModule module;

  private final Provider<SubAreasRouter> routerProvider;

  private final Provider<SubAreasInteractor> interactorProvider;

  public SubAreasModule_PresenterFactory(
      SubAreasModule module,
      Provider<SubAreasRouter> routerProvider,
      Provider<SubAreasInteractor> interactorProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SubAreasPresenter get() {
    return provideInstance(module, routerProvider, interactorProvider);
  }

  public static SubAreasPresenter provideInstance(
      SubAreasModule module,
      Provider<SubAreasRouter> routerProvider,
      Provider<SubAreasInteractor> interactorProvider) {
    // The router is resolved before the interactor, so if both are built on this call, the
    // router's construction runs first.
    return proxyPresenter(module, routerProvider.get(), interactorProvider.get());
  }

  public static SubAreasModule_PresenterFactory create(
      SubAreasModule module,
      Provider<SubAreasRouter> routerProvider,
      Provider<SubAreasInteractor> interactorProvider) {
    return new SubAreasModule_PresenterFactory(module, routerProvider, interactorProvider);
  }

  public static SubAreasPresenter proxyPresenter(
      SubAreasModule instance, SubAreasRouter router, SubAreasInteractor interactor) {
    // A null return from the module method fails here with this message rather than being injected
    // into the fragment.
    return Preconditions.checkNotNull(
        instance.presenter(router, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
