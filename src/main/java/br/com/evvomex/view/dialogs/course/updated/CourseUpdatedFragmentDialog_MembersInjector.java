/*
 * Writes a presenter into a CourseUpdatedFragmentDialog's presenter field, either per call from a
 * held Provider or directly through the static injectPresenter, which the component uses.
 */
package br.com.evvomex.view.dialogs.course.updated;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseUpdatedFragmentDialog_MembersInjector
    implements MembersInjector<CourseUpdatedFragmentDialog> {
  private final Provider<CourseUpdatedPresenter> presenterProvider;

  public CourseUpdatedFragmentDialog_MembersInjector(
      Provider<CourseUpdatedPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseUpdatedFragmentDialog> create(
      Provider<CourseUpdatedPresenter> presenterProvider) {
    return new CourseUpdatedFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseUpdatedFragmentDialog instance) {
    // The provider is asked on every call, so whether dialogs share a presenter depends on the
    // provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CourseUpdatedFragmentDialog instance, CourseUpdatedPresenter presenter) {
    // Plain field write: the field must be visible from this package, and a null instance throws
    // NullPointerException.
    instance.presenter = presenter;
  }
}
