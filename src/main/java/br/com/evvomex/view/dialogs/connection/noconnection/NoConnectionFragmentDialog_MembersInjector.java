/*
 * Puts a presenter into a NoConnectionFragmentDialog by assigning its presenter field directly, so
 * that field must be visible to this package. injectMembers takes a presenter from the held
 * provider, while the static injectPresenter lets a component pass one it already holds.
 */
package br.com.evvomex.view.dialogs.connection.noconnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoConnectionFragmentDialog_MembersInjector
    implements MembersInjector<NoConnectionFragmentDialog> {
  private final Provider<NoConnectionPresenter> presenterProvider;

  public NoConnectionFragmentDialog_MembersInjector(
      Provider<NoConnectionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NoConnectionFragmentDialog> create(
      Provider<NoConnectionPresenter> presenterProvider) {
    return new NoConnectionFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NoConnectionFragmentDialog instance) {
    // Calls get() on every injection, so whether dialogs share a presenter depends on the provider
    // passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      NoConnectionFragmentDialog instance, NoConnectionPresenter presenter) {
    instance.presenter = presenter;
  }
}
