package br.com.evvomex.view.courses.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class CoursesModule_ProvidesContextFactory implements Factory<Context> {
  private final CoursesModule module;

  public CoursesModule_ProvidesContextFactory(CoursesModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(CoursesModule module) {
    return proxyProvidesContext(module);
  }

  public static CoursesModule_ProvidesContextFactory create(CoursesModule module) {
    return new CoursesModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(CoursesModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
