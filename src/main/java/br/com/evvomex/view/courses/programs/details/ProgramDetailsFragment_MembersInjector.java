/*
 * Fills a ProgramDetailsFragment's presenter field. injectMembers draws one presenter per call
 * from the given provider, while DaggerProgramDetailsComponent calls the static injectPresenter
 * directly with its own memoized presenter.
 */
package br.com.evvomex.view.courses.programs.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramDetailsFragment_MembersInjector implements MembersInjector<ProgramDetailsFragment> {
  private final Provider<ProgramDetailsPresenter> presenterProvider;

  public ProgramDetailsFragment_MembersInjector(Provider<ProgramDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProgramDetailsFragment> create(Provider<ProgramDetailsPresenter> presenterProvider) {
    return new ProgramDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProgramDetailsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProgramDetailsFragment instance, ProgramDetailsPresenter presenter) {
    // This write overwrites any presenter already held, and the field must be reachable from this
    // package.
    instance.presenter = presenter;
  }
}
