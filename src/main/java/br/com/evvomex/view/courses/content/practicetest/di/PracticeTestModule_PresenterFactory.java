/*
 * Assembles the PracticeTestPresenter from three inputs, an analytics manager, a router and an
 * interactor, each held as its own Provider so nothing is built until get runs. get forwards to
 * the static provideInstance, which resolves the providers and passes the values to
 * proxyPresenter. proxyPresenter calls the module's presenter method and turns a null result into
 * a NullPointerException. create is the entry point the component uses to build this factory once
 * with its shared providers.
 */
package br.com.evvomex.view.courses.content.practicetest.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestInteractor;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestPresenter;
import br.com.evvomex.view.courses.content.practicetest.router.PracticeTestRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PracticeTestModule_PresenterFactory implements Factory<PracticeTestPresenter> {
  private final PracticeTestModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PracticeTestRouter> routerProvider;

  private final Provider<PracticeTestInteractor> interactorProvider;

  public PracticeTestModule_PresenterFactory(PracticeTestModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PracticeTestRouter> routerProvider,
      Provider<PracticeTestInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PracticeTestPresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static PracticeTestPresenter provideInstance(PracticeTestModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PracticeTestRouter> routerProvider,
      Provider<PracticeTestInteractor> interactorProvider) {
    // Java evaluates these arguments left to right: analytics, then router, then interactor. If
    // one provider throws, the later ones are never asked, and each get may build its dependency
    // on first use.
    return proxyPresenter(module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static PracticeTestModule_PresenterFactory create(PracticeTestModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PracticeTestRouter> routerProvider,
      Provider<PracticeTestInteractor> interactorProvider) {
    return new PracticeTestModule_PresenterFactory(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static PracticeTestPresenter proxyPresenter(PracticeTestModule instance,
      AnalyticsManager analyticsManager, PracticeTestRouter router,
      PracticeTestInteractor interactor) {
    // The module must return a non-null presenter; otherwise checkNotNull throws with this message
    // instead of letting null reach the fragment.
    return Preconditions.checkNotNull(instance.presenter(analyticsManager, router, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
