/*
 * Produces the AnalyticsManager by fetching a Context from its provider and passing it to
 * ExerciseModule.analytics; the factory caches nothing, so each get fetches a context and calls
 * the module again.
 */
package br.com.evvomex.view.courses.content.exercise.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExerciseModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final ExerciseModule module;

  private final Provider<Context> contextProvider;

  public ExerciseModule_AnalyticsFactory(ExerciseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(ExerciseModule module,
      Provider<Context> contextProvider) {
    return proxyAnalytics(module, contextProvider.get());
  }

  public static ExerciseModule_AnalyticsFactory create(ExerciseModule module,
      Provider<Context> contextProvider) {
    return new ExerciseModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(ExerciseModule module, Context context) {
    // A null from the module method becomes an exception here instead of reaching the presenter.
    return Preconditions.checkNotNull(module.analytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
