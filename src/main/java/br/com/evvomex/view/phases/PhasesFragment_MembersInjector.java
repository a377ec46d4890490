/*
 * Fills the presenter field of a PhasesFragment. The value comes either from the stored provider,
 * whose get injectMembers calls on each run, or from a presenter passed straight to the static
 * injectPresenter.
 */
package br.com.evvomex.view.phases;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhasesFragment_MembersInjector implements MembersInjector<PhasesFragment> {
  private final Provider<PhasesPresenter> presenterProvider;

  public PhasesFragment_MembersInjector(Provider<PhasesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PhasesFragment> create(
      Provider<PhasesPresenter> presenterProvider) {
    return new PhasesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PhasesFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PhasesFragment instance, PhasesPresenter presenter) {
    // This is a plain field write, so the fragment's presenter field must not be private.
    instance.presenter = presenter;
  }
}
