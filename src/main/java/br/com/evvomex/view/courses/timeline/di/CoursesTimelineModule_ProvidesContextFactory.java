package br.com.evvomex.view.courses.timeline.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class CoursesTimelineModule_ProvidesContextFactory implements Factory<Context> {
  private final CoursesTimelineModule module;

  public CoursesTimelineModule_ProvidesContextFactory(CoursesTimelineModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(CoursesTimelineModule module) {
    return proxyProvidesContext(module);
  }

  public static CoursesTimelineModule_ProvidesContextFactory create(CoursesTimelineModule module) {
    return new CoursesTimelineModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(CoursesTimelineModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
