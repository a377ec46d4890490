/*
 * Builds CoursesTimelinePresenter objects from a CoursesTimelineModule and three providers:
 * analytics manager, router and interactor. get() delegates to provideInstance, which resolves the
 * three dependencies and forwards them to the module's presenter method via proxyPresenter, where
 * a null result is rejected. The only state is the module and providers fixed at construction, so
 * repeated get() calls make repeated module calls.
 */
package br.com.evvomex.view.courses.timeline.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.courses.timeline.CoursesTimelineInteractor;
import br.com.evvomex.view.courses.timeline.CoursesTimelinePresenter;
import br.com.evvomex.view.courses.timeline.router.CoursesTimelineRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesTimelineModule_PresenterFactory implements Factory<CoursesTimelinePresenter> {
  private final CoursesTimelineModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CoursesTimelineRouter> routerProvider;

  private final Provider<CoursesTimelineInteractor> interactorProvider;

  public CoursesTimelineModule_PresenterFactory(CoursesTimelineModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CoursesTimelineRouter> routerProvider,
      Provider<CoursesTimelineInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public CoursesTimelinePresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static CoursesTimelinePresenter provideInstance(CoursesTimelineModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CoursesTimelineRouter> routerProvider,
      Provider<CoursesTimelineInteractor> interactorProvider) {
    // Dependencies are fetched left to right, analytics first. If the analytics provider throws,
    // the router and interactor are never built.
    return proxyPresenter(module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static CoursesTimelineModule_PresenterFactory create(CoursesTimelineModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CoursesTimelineRouter> routerProvider,
      Provider<CoursesTimelineInteractor> interactorProvider) {
    return new CoursesTimelineModule_PresenterFactory(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static CoursesTimelinePresenter proxyPresenter(CoursesTimelineModule instance,
      AnalyticsManager analyticsManager, CoursesTimelineRouter router,
      CoursesTimelineInteractor interactor) {
    // The module must not return null. If it does, this throws a NullPointerException with the
    // given message.
    return Preconditions.checkNotNull(instance.presenter(analyticsManager, router, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
