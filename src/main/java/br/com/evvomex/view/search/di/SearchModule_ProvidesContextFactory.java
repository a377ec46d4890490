package br.com.evvomex.view.search.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the context from the module; no caching here, so each get() calls the module again
 * unless the caller wraps it.
 */
public final class SearchModule_ProvidesContextFactory implements Factory<Context> {
  private final SearchModule module;

  public SearchModule_ProvidesContextFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(SearchModule module) {
    return proxyProvidesContext(module);
  }

  public static SearchModule_ProvidesContextFactory create(SearchModule module) {
    return new SearchModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(SearchModule instance) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
