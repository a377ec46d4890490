/*
 * Writes a presenter into a CancelDownloadFragmentDialog's presenter field, either per call from a
 * held Provider or directly through the static injectPresenter, which the component uses.
 */
package br.com.evvomex.view.dialogs.download.cancel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CancelDownloadFragmentDialog_MembersInjector
    implements MembersInjector<CancelDownloadFragmentDialog> {
  private final Provider<CancelDownloadPresenter> presenterProvider;

  public CancelDownloadFragmentDialog_MembersInjector(
      Provider<CancelDownloadPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CancelDownloadFragmentDialog> create(
      Provider<CancelDownloadPresenter> presenterProvider) {
    return new CancelDownloadFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CancelDownloadFragmentDialog instance) {
    // The provider is asked on every call, so whether dialogs share a presenter depends on the
    // provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CancelDownloadFragmentDialog instance, CancelDownloadPresenter presenter) {
    // Plain field write: the field must be visible from this package, and a null instance throws
    // NullPointerException.
    instance.presenter = presenter;
  }
}
