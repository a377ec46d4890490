/*
 * Supplies an AnalyticsManager by passing a context from its provider to the module's analytics
 * method. Each get() reads the context provider again and calls the module anew, so any reuse of
 * the result depends on whoever wraps this factory.
 */
package br.com.evvomex.view.download.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final DownloadModule module;

  private final Provider<Context> contextProvider;

  public DownloadModule_AnalyticsFactory(
      DownloadModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(
      DownloadModule module, Provider<Context> contextProvider) {
    // The context is resolved at call time, not at construction, so the component can hand in its
    // provider before that provider has produced anything.
    return proxyAnalytics(module, contextProvider.get());
  }

  public static DownloadModule_AnalyticsFactory create(
      DownloadModule module, Provider<Context> contextProvider) {
    return new DownloadModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(DownloadModule instance, Context context) {
    // A null manager from analytics(context) throws NullPointerException with this message rather
    // than being handed to the presenter.
    return Preconditions.checkNotNull(
        instance.analytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
