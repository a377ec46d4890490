/*
 * Creates ContentAdapter objects that need a Context. get pulls a Context from the stored provider
 * on each call and hands it to a new adapter, while newContentAdapter takes a Context directly.
 * Nothing is cached, so every call returns a distinct adapter.
 */
package br.com.evvomex.view.courses.programs.details.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link ContentAdapter}.
 */
public final class ContentAdapter_Factory implements Factory<ContentAdapter> {
  private final Provider<Context> contextProvider;

  public ContentAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentAdapter get() {
    return provideInstance(contextProvider);
  }

  public static ContentAdapter provideInstance(Provider<Context> contextProvider) {
    // The Context is fetched each time an adapter is made, not when the factory is built.
    return new ContentAdapter(contextProvider.get());
  }

  public static ContentAdapter_Factory create(Provider<Context> contextProvider) {
    return new ContentAdapter_Factory(contextProvider);
  }

  public static ContentAdapter newContentAdapter(Context context) {
    return new ContentAdapter(context);
  }
}
