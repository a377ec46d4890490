package br.com.evvomex.view.courses.content.exercise.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class ExerciseModule_ProvidesContextFactory implements Factory<Context> {
  private final ExerciseModule module;

  public ExerciseModule_ProvidesContextFactory(ExerciseModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ExerciseModule module) {
    return proxyProvidesContext(module);
  }

  public static ExerciseModule_ProvidesContextFactory create(ExerciseModule module) {
    return new ExerciseModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(ExerciseModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
