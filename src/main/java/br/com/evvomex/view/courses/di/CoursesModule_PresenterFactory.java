/*
 * Builds the CoursesPresenter from an analytics manager, a courses router and a courses
 * interactor, each held as a Provider so nothing is constructed until get is called. get forwards
 * to provideInstance, which resolves all three providers and passes the values to proxyPresenter.
 * proxyPresenter calls the module's presenter method and rejects a null result. The component
 * creates one such factory through create and wraps it in DoubleCheck.
 */
package br.com.evvomex.view.courses.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.courses.CoursesInteractor;
import br.com.evvomex.view.courses.CoursesPresenter;
import br.com.evvomex.view.courses.router.CoursesRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesModule_PresenterFactory implements Factory<CoursesPresenter> {
  private final CoursesModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CoursesRouter> routerProvider;

  private final Provider<CoursesInteractor> interactorProvider;

  public CoursesModule_PresenterFactory(CoursesModule module,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<CoursesRouter> routerProvider,
      Provider<CoursesInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public CoursesPresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static CoursesPresenter provideInstance(CoursesModule module,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<CoursesRouter> routerProvider,
      Provider<CoursesInteractor> interactorProvider) {
    // Providers are resolved left to right: analytics, router, interactor. In the component's
    // wiring, resolving the router also asks the home component for its navigator.
    return proxyPresenter(module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static CoursesModule_PresenterFactory create(CoursesModule module,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<CoursesRouter> routerProvider,
      Provider<CoursesInteractor> interactorProvider) {
    return new CoursesModule_PresenterFactory(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static CoursesPresenter proxyPresenter(CoursesModule instance,
      AnalyticsManager analyticsManager, CoursesRouter router, CoursesInteractor interactor) {
    // A null from the module throws here, with a message stating that provides methods may not
    // return null.
    return Preconditions.checkNotNull(instance.presenter(analyticsManager, router, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
