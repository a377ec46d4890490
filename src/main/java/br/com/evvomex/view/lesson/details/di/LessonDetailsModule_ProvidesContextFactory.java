package br.com.evvomex.view.lesson.details.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class LessonDetailsModule_ProvidesContextFactory implements Factory<Context> {
  private final LessonDetailsModule module;

  public LessonDetailsModule_ProvidesContextFactory(LessonDetailsModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(LessonDetailsModule module) {
    return proxyProvidesContext(module);
  }

  public static LessonDetailsModule_ProvidesContextFactory create(LessonDetailsModule module) {
    return new LessonDetailsModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(LessonDetailsModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
