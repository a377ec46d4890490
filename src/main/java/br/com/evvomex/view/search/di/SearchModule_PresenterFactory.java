/*
 * Produces a SearchPresenter from SearchModule.presenter, feeding it an AnalyticsManager and a
 * SearchInteractor taken from two providers. get delegates to provideInstance, which resolves both
 * providers and hands the values to proxyPresenter. create only stores the module and providers
 * without resolving anything.
 */
package br.com.evvomex.view.search.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.search.SearchInteractor;
import br.com.evvomex.view.search.SearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_PresenterFactory implements Factory<SearchPresenter> {
  private final SearchModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SearchInteractor> interactorProvider;

  public SearchModule_PresenterFactory(
      SearchModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SearchPresenter get() {
    return provideInstance(module, analyticsManagerProvider, interactorProvider);
  }

  public static SearchPresenter provideInstance(
      SearchModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchInteractor> interactorProvider) {
    // Analytics is resolved before the interactor, because Java evaluates arguments left to right;
    // an exception from the analytics provider stops the call before the interactor provider runs.
    return proxyPresenter(module, analyticsManagerProvider.get(), interactorProvider.get());
  }

  public static SearchModule_PresenterFactory create(
      SearchModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SearchInteractor> interactorProvider) {
    return new SearchModule_PresenterFactory(
        module, analyticsManagerProvider, interactorProvider);
  }

  public static SearchPresenter proxyPresenter(
      SearchModule instance, AnalyticsManager analyticsManager, SearchInteractor interactor) {
    // The module must return a non-null presenter; null throws NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
