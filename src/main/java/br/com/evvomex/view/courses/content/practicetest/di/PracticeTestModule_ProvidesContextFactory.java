package br.com.evvomex.view.courses.content.practicetest.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class PracticeTestModule_ProvidesContextFactory implements Factory<Context> {
  private final PracticeTestModule module;

  public PracticeTestModule_ProvidesContextFactory(PracticeTestModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(PracticeTestModule module) {
    return proxyProvidesContext(module);
  }

  public static PracticeTestModule_ProvidesContextFactory create(PracticeTestModule module) {
    return new PracticeTestModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(PracticeTestModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
