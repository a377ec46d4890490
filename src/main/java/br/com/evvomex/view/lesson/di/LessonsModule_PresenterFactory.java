/*
 * Supplies LessonsPresenter from LessonsModule.presenter, which takes an AnalyticsManager, a
 * LessonsRouter and a LessonsInteractor. get resolves the three providers and hands the values to
 * proxyPresenter, which calls the module and rejects a null result.
 */
package br.com.evvomex.view.lesson.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.lesson.LessonsInteractor;
import br.com.evvomex.view.lesson.LessonsPresenter;
import br.com.evvomex.view.lesson.router.LessonsRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonsModule_PresenterFactory implements Factory<LessonsPresenter> {
  private final LessonsModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<LessonsRouter> routerProvider;

  private final Provider<LessonsInteractor> interactorProvider;

  /**
   * Stores providers instead of values so the component can assemble the chain first and resolve
   * each dependency only when get is called.
   */
  public LessonsModule_PresenterFactory(
      LessonsModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LessonsRouter> routerProvider,
      Provider<LessonsInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LessonsPresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static LessonsPresenter provideInstance(
      LessonsModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LessonsRouter> routerProvider,
      Provider<LessonsInteractor> interactorProvider) {
    // Arguments are evaluated left to right: analytics, then router, then interactor. The router
    // step reaches the HomeComponent navigator, so a failure there stops the interactor from being
    // built.
    return proxyPresenter(
        module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static LessonsModule_PresenterFactory create(
      LessonsModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LessonsRouter> routerProvider,
      Provider<LessonsInteractor> interactorProvider) {
    return new LessonsModule_PresenterFactory(
        module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  /**
   * Static entry point for callers that already hold all three dependencies, bypassing the
   * providers.
   */
  public static LessonsPresenter proxyPresenter(
      LessonsModule instance,
      AnalyticsManager analyticsManager,
      LessonsRouter router,
      LessonsInteractor interactor) {
    // A null presenter from the module throws NullPointerException with this message, so the
    // fragment never gets null injected.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, router, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
