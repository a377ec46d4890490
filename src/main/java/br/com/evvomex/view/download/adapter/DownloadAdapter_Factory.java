/*
 * Creates download adapters from a context. get() pulls a context from the provider on each call
 * and builds a new adapter, while newDownloadAdapter uses a context already in hand.
 */
package br.com.evvomex.view.download.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadAdapter_Factory implements Factory<DownloadAdapter> {
  private final Provider<Context> contextProvider;

  public DownloadAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadAdapter get() {
    return provideInstance(contextProvider);
  }

  public static DownloadAdapter provideInstance(Provider<Context> contextProvider) {
    // Nothing is cached, so two get() calls yield two distinct adapters.
    return new DownloadAdapter(contextProvider.get());
  }

  public static DownloadAdapter_Factory create(Provider<Context> contextProvider) {
    return new DownloadAdapter_Factory(contextProvider);
  }

  public static DownloadAdapter newDownloadAdapter(Context context) {
    return new DownloadAdapter(context);
  }
}
