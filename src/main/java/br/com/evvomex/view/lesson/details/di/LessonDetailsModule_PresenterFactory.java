/*
 * Supplies LessonDetailsPresenter from LessonDetailsModule.presenter, fed by an AnalyticsManager
 * and a LessonDetailsInteractor. get resolves both providers in that order on each call, then
 * passes the values to proxyPresenter, which calls the module and refuses a null result.
 */
package br.com.evvomex.view.lesson.details.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.lesson.details.LessonDetailsInteractor;
import br.com.evvomex.view.lesson.details.LessonDetailsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonDetailsModule_PresenterFactory implements Factory<LessonDetailsPresenter> {
  private final LessonDetailsModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<LessonDetailsInteractor> interactorProvider;

  /**
   * Holds providers rather than values, so dependencies are resolved only when get runs, not when
   * the factory is created; this lets the component build the whole chain before any object
   * exists.
   */
  public LessonDetailsModule_PresenterFactory(
      LessonDetailsModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LessonDetailsInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LessonDetailsPresenter get() {
    return provideInstance(module, analyticsManagerProvider, interactorProvider);
  }

  public static LessonDetailsPresenter provideInstance(
      LessonDetailsModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LessonDetailsInteractor> interactorProvider) {
    // Analytics is resolved before the interactor; if the first provider throws, the second is
    // never called.
    return proxyPresenter(module, analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static LessonDetailsModule_PresenterFactory create(
      LessonDetailsModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<LessonDetailsInteractor> interactorProvider) {
    return new LessonDetailsModule_PresenterFactory(module, analyticsManagerProvider, interactorProvider);
  }

  public static LessonDetailsPresenter proxyPresenter(
      LessonDetailsModule instance,
      AnalyticsManager analyticsManager,
      LessonDetailsInteractor interactor) {
    // A null presenter from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
