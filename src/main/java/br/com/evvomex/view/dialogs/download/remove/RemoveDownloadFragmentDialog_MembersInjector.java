/*
 * Writes a presenter into a RemoveDownloadFragmentDialog's presenter field, either per call from a
 * held Provider or directly through the static injectPresenter, which the component uses.
 */
package br.com.evvomex.view.dialogs.download.remove;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveDownloadFragmentDialog_MembersInjector
    implements MembersInjector<RemoveDownloadFragmentDialog> {
  private final Provider<RemoveDownloadPresenter> presenterProvider;

  public RemoveDownloadFragmentDialog_MembersInjector(
      Provider<RemoveDownloadPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RemoveDownloadFragmentDialog> create(
      Provider<RemoveDownloadPresenter> presenterProvider) {
    return new RemoveDownloadFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RemoveDownloadFragmentDialog instance) {
    // The provider is asked on every call, so whether dialogs share a presenter depends on the
    // provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      RemoveDownloadFragmentDialog instance, RemoveDownloadPresenter presenter) {
    // Plain field write: the field must be visible from this package, and a null instance throws
    // NullPointerException.
    instance.presenter = presenter;
  }
}
