/*
 * Fills a ChooseProgramFragmentDialog's presenter field. DaggerChooseProgramComponent calls the
 * static injectPresenter directly with its memoized presenter. injectMembers is the path for
 * callers holding only this injector, and it draws one presenter from the provider on each call.
 */
package br.com.evvomex.view.courses.programs.chooseprogram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseProgramFragmentDialog_MembersInjector implements MembersInjector<ChooseProgramFragmentDialog> {
  private final Provider<ChooseProgramPresenter> presenterProvider;

  public ChooseProgramFragmentDialog_MembersInjector(Provider<ChooseProgramPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChooseProgramFragmentDialog> create(Provider<ChooseProgramPresenter> presenterProvider) {
    return new ChooseProgramFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChooseProgramFragmentDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChooseProgramFragmentDialog instance, ChooseProgramPresenter presenter) {
    // This write replaces any presenter already held, and it needs the field to be reachable from
    // this package.
    instance.presenter = presenter;
  }
}
