/*
 * Produces an AnalyticsManager from SearchModule.analytics, resolving the Context from its
 * provider on every get call and rejecting a null result.
 */
package br.com.evvomex.view.search.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final SearchModule module;

  private final Provider<Context> contextProvider;

  public SearchModule_AnalyticsFactory(
      SearchModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(
      SearchModule module, Provider<Context> contextProvider) {
    // The context is fetched at call time, not at construction, so the provider passed to create
    // may be a lazy or cached one such as the component's DoubleCheck wrapper.
    return proxyAnalytics(module, contextProvider.get());
  }

  public static SearchModule_AnalyticsFactory create(
      SearchModule module, Provider<Context> contextProvider) {
    return new SearchModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(SearchModule instance, Context context) {
    // A null return from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.analytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
