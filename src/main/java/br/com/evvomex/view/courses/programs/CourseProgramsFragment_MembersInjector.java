/*
 * Fills a CourseProgramsFragment's presenter field. injectMembers asks the stored Provider for one
 * presenter on each call and passes it to the static injectPresenter, which callers that already
 * hold a presenter can also call directly.
 */
package br.com.evvomex.view.courses.programs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseProgramsFragment_MembersInjector implements MembersInjector<CourseProgramsFragment> {
  private final Provider<CourseProgramsPresenter> presenterProvider;

  public CourseProgramsFragment_MembersInjector(Provider<CourseProgramsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CourseProgramsFragment> create(Provider<CourseProgramsPresenter> presenterProvider) {
    return new CourseProgramsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CourseProgramsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CourseProgramsFragment instance, CourseProgramsPresenter presenter) {
    // This plain field write replaces any presenter set earlier, and it needs the field to be
    // visible from this package.
    instance.presenter = presenter;
  }
}
