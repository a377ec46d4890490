/*
 * Gives a MobileDataNotAllowedFragmentDialog its presenter by writing the dialog's presenter
 * field. An instance from create holds a presenter provider and draws a value from it on each
 * injectMembers call. The static injectPresenter accepts a presenter directly for callers that
 * already hold one.
 */
package br.com.evvomex.view.dialogs.mobiledata;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileDataNotAllowedFragmentDialog_MembersInjector
    implements MembersInjector<MobileDataNotAllowedFragmentDialog> {
  private final Provider<MobileDataNotAllowedPresenter> presenterProvider;

  public MobileDataNotAllowedFragmentDialog_MembersInjector(
      Provider<MobileDataNotAllowedPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MobileDataNotAllowedFragmentDialog> create(
      Provider<MobileDataNotAllowedPresenter> presenterProvider) {
    return new MobileDataNotAllowedFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MobileDataNotAllowedFragmentDialog instance) {
    // Each call asks the provider again. Whether two dialogs end up sharing one presenter depends
    // on the provider passed to create.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      MobileDataNotAllowedFragmentDialog instance,
      MobileDataNotAllowedPresenter presenter) {
    // This is a plain field write that replaces any earlier presenter, and it requires the field
    // to be accessible from this package.
    instance.presenter = presenter;
  }
}
