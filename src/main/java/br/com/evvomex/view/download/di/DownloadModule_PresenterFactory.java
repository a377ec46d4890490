/*
 * Supplies a DownloadPresenter from the module's presenter method, fed by an analytics manager and
 * an interactor. get() resolves both providers on each call and passes them to the module. The
 * component wraps this factory so the presenter is built once, and it wires the two providers from
 * the same cached instances it uses elsewhere.
 */
package br.com.evvomex.view.download.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.download.DownloadInteractor;
import br.com.evvomex.view.download.DownloadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_PresenterFactory implements Factory<DownloadPresenter> {
  private final DownloadModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DownloadInteractor> interactorProvider;

  /**
   * Stores only providers, so nothing is resolved until get() runs, and construction cannot fail
   * on a missing dependency.
   */
  public DownloadModule_PresenterFactory(
      DownloadModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DownloadInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DownloadPresenter get() {
    return provideInstance(module, analyticsManagerProvider, interactorProvider);
  }

  public static DownloadPresenter provideInstance(
      DownloadModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DownloadInteractor> interactorProvider) {
    // Analytics is resolved before the interactor, matching the argument order. With the
    // component's cached providers, both calls return that component's shared instances.
    return proxyPresenter(module, analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static DownloadModule_PresenterFactory create(
      DownloadModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DownloadInteractor> interactorProvider) {
    return new DownloadModule_PresenterFactory(
        module, analyticsManagerProvider, interactorProvider);
  }

  public static DownloadPresenter proxyPresenter(
      DownloadModule instance, AnalyticsManager analyticsManager, DownloadInteractor interactor) {
    // A null presenter throws NullPointerException with this message, so a download fragment never
    // receives null through this path.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
