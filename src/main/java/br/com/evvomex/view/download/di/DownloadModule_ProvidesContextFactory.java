package br.com.evvomex.view.download.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class DownloadModule_ProvidesContextFactory implements Factory<Context> {
  private final DownloadModule module;

  public DownloadModule_ProvidesContextFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(DownloadModule module) {
    return proxyProvidesContext(module);
  }

  public static DownloadModule_ProvidesContextFactory create(DownloadModule module) {
    return new DownloadModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(DownloadModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
