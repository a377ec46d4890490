/*
 * Turns PhasesModule.presenter into a Factory whose get resolves an interactor and a router from
 * the stored providers and passes both to the module. provideInstance does the same with supplied
 * providers, and proxyPresenter does it with ready-built objects. Every get asks both providers
 * again, so any reuse comes from the providers passed in, such as the DoubleCheck wrappers in
 * DaggerPhasesComponent.
 */
package br.com.evvomex.view.phases.di;

import br.com.evvomex.view.phases.PhasesInteractor;
import br.com.evvomex.view.phases.PhasesPresenter;
import br.com.evvomex.view.phases.router.PhasesRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhasesModule_PresenterFactory implements Factory<PhasesPresenter> {
  private final PhasesModule module;

  private final Provider<PhasesInteractor> interactorProvider;

  private final Provider<PhasesRouter> routerProvider;

  public PhasesModule_PresenterFactory(
      PhasesModule module,
      Provider<PhasesInteractor> interactorProvider,
      Provider<PhasesRouter> routerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public PhasesPresenter get() {
    return provideInstance(module, interactorProvider, routerProvider);
  }

  public static PhasesPresenter provideInstance(
      PhasesModule module,
      Provider<PhasesInteractor> interactorProvider,
      Provider<PhasesRouter> routerProvider) {
    // The interactor is resolved before the router, so if both are built on this call, the
    // interactor's construction runs first.
    return proxyPresenter(module, interactorProvider.get(), routerProvider.get());
  }

  public static PhasesModule_PresenterFactory create(
      PhasesModule module,
      Provider<PhasesInteractor> interactorProvider,
      Provider<PhasesRouter> routerProvider) {
    return new PhasesModule_PresenterFactory(module, interactorProvider, routerProvider);
  }

  public static PhasesPresenter proxyPresenter(
      PhasesModule instance, PhasesInteractor interactor, PhasesRouter router) {
    // A presenter method that returns null fails here with this message rather than leaving a null
    // field in the fragment.
    return Preconditions.checkNotNull(
        instance.presenter(interactor, router),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
