/*
 * Supplies AnalyticsManager from LessonDetailsModule.analytics. get asks the Context provider for
 * a value and hands it to the module method, and proxyAnalytics can be called directly when a
 * Context is already at hand.
 */
package br.com.evvomex.view.lesson.details.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonDetailsModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final LessonDetailsModule module;

  private final Provider<Context> contextProvider;

  public LessonDetailsModule_AnalyticsFactory(
      LessonDetailsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    // Produces a new result per call; the single instance per component comes from the DoubleCheck
    // wrapper the component places around this factory.
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(
      LessonDetailsModule module, Provider<Context> contextProvider) {
    return proxyAnalytics(module, contextProvider.get());
  }

  public static LessonDetailsModule_AnalyticsFactory create(
      LessonDetailsModule module, Provider<Context> contextProvider) {
    return new LessonDetailsModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(LessonDetailsModule instance, Context context) {
    // A null return from the module method throws NullPointerException with this message instead
    // of passing null on to the presenter.
    return Preconditions.checkNotNull(
        instance.analytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
