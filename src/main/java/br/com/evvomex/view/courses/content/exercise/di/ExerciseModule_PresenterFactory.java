/*
 * Builds the ExercisePresenter from three providers (analytics manager, router and interactor) by
 * fetching one object from each and passing them to ExerciseModule.presenter. The providers are
 * stored at construction and only read on get, so the factory can be created before any dependency
 * exists. It caches nothing; DaggerExerciseComponent wraps it in DoubleCheck so that one presenter
 * is kept per component.
 */
package br.com.evvomex.view.courses.content.exercise.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.courses.content.exercise.ExerciseInteractor;
import br.com.evvomex.view.courses.content.exercise.ExercisePresenter;
import br.com.evvomex.view.courses.content.exercise.router.ExerciseRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExerciseModule_PresenterFactory implements Factory<ExercisePresenter> {
  private final ExerciseModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ExerciseRouter> routerProvider;

  private final Provider<ExerciseInteractor> interactorProvider;

  public ExerciseModule_PresenterFactory(ExerciseModule module,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ExerciseRouter> routerProvider,
      Provider<ExerciseInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ExercisePresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static ExercisePresenter provideInstance(ExerciseModule module,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ExerciseRouter> routerProvider,
      Provider<ExerciseInteractor> interactorProvider) {
    // Arguments are evaluated left to right, so analytics is fetched first, then the router, then
    // the interactor; in the component this means a first call may create the Context, the home
    // navigator and the ApiComm in that order.
    return proxyPresenter(module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static ExerciseModule_PresenterFactory create(ExerciseModule module,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ExerciseRouter> routerProvider,
      Provider<ExerciseInteractor> interactorProvider) {
    return new ExerciseModule_PresenterFactory(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static ExercisePresenter proxyPresenter(ExerciseModule module,
      AnalyticsManager analyticsManager, ExerciseRouter router, ExerciseInteractor interactor) {
    // Rejects a null presenter before it can be injected into a fragment.
    return Preconditions.checkNotNull(module.presenter(analyticsManager, router, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
