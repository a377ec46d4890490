/*
 * Sets the presenter field of a CoursesTimelineFragment. injectMembers takes it from a stored
 * provider, while components call the static injectPresenter directly. The field is assigned from
 * this class, so it must be visible within the package rather than private.
 */
package br.com.evvomex.view.courses.timeline;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursesTimelineFragment_MembersInjector implements MembersInjector<CoursesTimelineFragment> {
  private final Provider<CoursesTimelinePresenter> presenterProvider;

  public CoursesTimelineFragment_MembersInjector(
      Provider<CoursesTimelinePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CoursesTimelineFragment> create(
      Provider<CoursesTimelinePresenter> presenterProvider) {
    return new CoursesTimelineFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CoursesTimelineFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CoursesTimelineFragment instance,
      CoursesTimelinePresenter presenter) {
    instance.presenter = presenter;
  }
}
