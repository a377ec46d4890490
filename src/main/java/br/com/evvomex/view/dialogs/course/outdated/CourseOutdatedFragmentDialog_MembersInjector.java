/*
 * Puts a presenter into a CourseOutdatedFragmentDialog by assigning its presenter field directly,
 * so that field must be visible to this package. injectMembers takes a presenter from the held
 * provider, while the static injectPresenter lets a component pass one it already holds.
 */
package br.com.evvomex.view.dialogs.course.outdated;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseOutdatedFragmentDialog_MembersInjector
    implements MembersInjector<CourseOutdatedFragmentDialog> {
  private final Provider<CourseOutdatedPresenter> presenterProvider;

  public CourseOutdatedFragmentDialog_MembersInjector(
      Provider<CourseOutdatedPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseOutdatedFragmentDialog> create(
      Provider<CourseOutdatedPresenter> presenterProvider) {
    return new CourseOutdatedFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseOutdatedFragmentDialog instance) {
    // Calls get() on every injection, so whether dialogs share a presenter depends on the provider
    // passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CourseOutdatedFragmentDialog instance, CourseOutdatedPresenter presenter) {
    instance.presenter = presenter;
  }
}
