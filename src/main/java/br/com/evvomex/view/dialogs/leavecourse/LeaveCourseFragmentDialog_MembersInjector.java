/*
 * Gives a LeaveCourseFragmentDialog its presenter by assigning its presenter field. injectMembers
 * pulls a presenter from the stored provider on each call. The static injectPresenter skips the
 * provider, which is how DaggerLeaveCourseComponent supplies its cached presenter.
 */
package br.com.evvomex.view.dialogs.leavecourse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveCourseFragmentDialog_MembersInjector
    implements MembersInjector<LeaveCourseFragmentDialog> {
  private final Provider<LeaveCoursePresenter> presenterProvider;

  public LeaveCourseFragmentDialog_MembersInjector(
      Provider<LeaveCoursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LeaveCourseFragmentDialog> create(
      Provider<LeaveCoursePresenter> presenterProvider) {
    return new LeaveCourseFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LeaveCourseFragmentDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      LeaveCourseFragmentDialog instance, LeaveCoursePresenter presenter) {
    // This direct assignment requires the field to be visible from this package. It overwrites
    // whatever presenter the dialog already held.
    instance.presenter = presenter;
  }
}
