/*
 * Supplies AnalyticsManager from LessonsModule.analytics. get resolves a Context from its provider
 * and passes it through proxyAnalytics, which calls the module method and rejects a null result.
 */
package br.com.evvomex.view.lesson.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonsModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final LessonsModule module;

  private final Provider<Context> contextProvider;

  public LessonsModule_AnalyticsFactory(
      LessonsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    // A new instance per call; DoubleCheck in the component makes it one per component.
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(
      LessonsModule module, Provider<Context> contextProvider) {
    return proxyAnalytics(module, contextProvider.get());
  }

  public static LessonsModule_AnalyticsFactory create(
      LessonsModule module, Provider<Context> contextProvider) {
    return new LessonsModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(LessonsModule instance, Context context) {
    // A null return from the module throws NullPointerException with this message, so no null
    // AnalyticsManager reaches the presenter.
    return Preconditions.checkNotNull(
        instance.analytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
