/*
 * Gives an ExpiredTokenFragmentDialog its presenter by writing the dialog's presenter field
 * directly. An instance built with create or the constructor pulls a value from its stored
 * provider on each injectMembers call. The static injectPresenter takes a presenter already in
 * hand, which is how the component uses it.
 */
package br.com.evvomex.view.dialogs.expired;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpiredTokenFragmentDialog_MembersInjector implements MembersInjector<ExpiredTokenFragmentDialog> {
  private final Provider<ExpiredTokenPresenter> presenterProvider;

  public ExpiredTokenFragmentDialog_MembersInjector(Provider<ExpiredTokenPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExpiredTokenFragmentDialog> create(Provider<ExpiredTokenPresenter> presenterProvider) {
    return new ExpiredTokenFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExpiredTokenFragmentDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ExpiredTokenFragmentDialog instance, ExpiredTokenPresenter presenter) {
    // This is a plain field write, so the dialog's presenter field must be reachable from this
    // package. Any presenter set earlier is replaced.
    instance.presenter = presenter;
  }
}
