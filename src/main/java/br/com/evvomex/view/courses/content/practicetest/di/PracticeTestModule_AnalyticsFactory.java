/*
 * Produces the AnalyticsManager for the practice test graph by taking a Context from its provider
 * and passing it to the module's analytics method. A null result from the module is rejected with
 * a NullPointerException. The static entry points let a caller skip the factory instance.
 */
package br.com.evvomex.view.courses.content.practicetest.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PracticeTestModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final PracticeTestModule module;

  private final Provider<Context> contextProvider;

  public PracticeTestModule_AnalyticsFactory(PracticeTestModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(PracticeTestModule module,
      Provider<Context> contextProvider) {
    // The context is fetched on every call. Any caching comes from whoever wraps this factory,
    // such as the DoubleCheck in the component.
    return proxyAnalytics(module, contextProvider.get());
  }

  public static PracticeTestModule_AnalyticsFactory create(PracticeTestModule module,
      Provider<Context> contextProvider) {
    return new PracticeTestModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(PracticeTestModule instance, Context context) {
    return Preconditions.checkNotNull(instance.analytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
