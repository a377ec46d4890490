/*
 * Sets a download fragment's presenter field. injectMembers asks the provider on each call, while
 * injectPresenter assigns a presenter the caller already holds.
 */
package br.com.evvomex.view.download;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadFragment_MembersInjector implements MembersInjector<DownloadFragment> {
  private final Provider<DownloadPresenter> presenterProvider;

  public DownloadFragment_MembersInjector(Provider<DownloadPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadFragment> create(
      Provider<DownloadPresenter> presenterProvider) {
    return new DownloadFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DownloadFragment instance, DownloadPresenter presenter) {
    // Direct field write, so presenter must be reachable from this package, and a repeat call
    // overwrites the earlier value.
    instance.presenter = presenter;
  }
}
