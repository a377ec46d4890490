/*
 * Produces a SearchInteractor by passing the ApiComm from its provider to SearchModule.interactor,
 * with static entry points so callers can build one with or without a factory object.
 */
package br.com.evvomex.view.search.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.search.SearchInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_InteractorFactory implements Factory<SearchInteractor> {
  private final SearchModule module;

  private final Provider<ApiComm> apiCommProvider;

  public SearchModule_InteractorFactory(
      SearchModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public SearchInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static SearchInteractor provideInstance(
      SearchModule module, Provider<ApiComm> apiCommProvider) {
    // Each get asks apiCommProvider again, so without an outer cache every interactor gets
    // whatever ApiComm that provider returns at that moment.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static SearchModule_InteractorFactory create(
      SearchModule module, Provider<ApiComm> apiCommProvider) {
    return new SearchModule_InteractorFactory(module, apiCommProvider);
  }

  public static SearchInteractor proxyInteractor(SearchModule instance, ApiComm apiComm) {
    // Null from the module method becomes a NullPointerException instead of a null interactor.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
