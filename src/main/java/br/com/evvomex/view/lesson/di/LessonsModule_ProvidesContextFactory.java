package br.com.evvomex.view.lesson.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class LessonsModule_ProvidesContextFactory implements Factory<Context> {
  private final LessonsModule module;

  public LessonsModule_ProvidesContextFactory(LessonsModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(LessonsModule module) {
    return proxyProvidesContext(module);
  }

  public static LessonsModule_ProvidesContextFactory create(LessonsModule module) {
    return new LessonsModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(LessonsModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
