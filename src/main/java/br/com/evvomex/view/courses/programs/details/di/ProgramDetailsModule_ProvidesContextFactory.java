package br.com.evvomex.view.courses.programs.details.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class ProgramDetailsModule_ProvidesContextFactory implements Factory<Context> {
  private final ProgramDetailsModule module;

  public ProgramDetailsModule_ProvidesContextFactory(ProgramDetailsModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ProgramDetailsModule module) {
    return proxyProvidesContext(module);
  }

  public static ProgramDetailsModule_ProvidesContextFactory create(ProgramDetailsModule module) {
    return new ProgramDetailsModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(ProgramDetailsModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
