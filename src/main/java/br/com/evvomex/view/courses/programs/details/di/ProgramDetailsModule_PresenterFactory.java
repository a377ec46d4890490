/*
 * Builds ProgramDetailsPresenter from three dependencies through ProgramDetailsModule's presenter
 * method. get forwards the stored module and providers to provideInstance, which resolves
 * analytics, router and interactor and passes the three objects to proxyPresenter, which calls the
 * module and rejects a null result. The factory holds only its constructor arguments and caches
 * nothing, so repeated get calls build new presenters unless the caller wraps it, as
 * DaggerProgramDetailsComponent does with DoubleCheck.
 */
package br.com.evvomex.view.courses.programs.details.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsInteractor;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsPresenter;
import br.com.evvomex.view.courses.programs.details.router.ProgramDetailsRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link ProgramDetailsPresenter}.
 */
public final class ProgramDetailsModule_PresenterFactory implements Factory<ProgramDetailsPresenter> {
  private final ProgramDetailsModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ProgramDetailsRouter> routerProvider;

  private final Provider<ProgramDetailsInteractor> interactorProvider;

  public ProgramDetailsModule_PresenterFactory(ProgramDetailsModule module, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ProgramDetailsRouter> routerProvider, Provider<ProgramDetailsInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ProgramDetailsPresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static ProgramDetailsPresenter provideInstance(ProgramDetailsModule module, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ProgramDetailsRouter> routerProvider, Provider<ProgramDetailsInteractor> interactorProvider) {
    // Java evaluates these arguments left to right, so analytics (with its Context) is obtained
    // before the router (with its navigator), and the interactor comes last. If an earlier
    // provider throws, the later ones are never asked.
    return proxyPresenter(module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static ProgramDetailsModule_PresenterFactory create(ProgramDetailsModule module, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ProgramDetailsRouter> routerProvider, Provider<ProgramDetailsInteractor> interactorProvider) {
    return new ProgramDetailsModule_PresenterFactory(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static ProgramDetailsPresenter proxyPresenter(ProgramDetailsModule instance, AnalyticsManager analyticsManager, ProgramDetailsRouter router, ProgramDetailsInteractor interactor) {
    // A null presenter from the module throws NullPointerException with this message instead of
    // reaching the fragment.
    return Preconditions.checkNotNull(instance.presenter(analyticsManager, router, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
