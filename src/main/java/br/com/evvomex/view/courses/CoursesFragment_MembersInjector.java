/*
 * Injects a CoursesPresenter into a CoursesFragment by asking the stored presenter provider for a
 * presenter and writing it into the fragment's presenter field.
 */
package br.com.evvomex.view.courses;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoursesFragment_MembersInjector implements MembersInjector<CoursesFragment> {
  private final Provider<CoursesPresenter> presenterProvider;

  public CoursesFragment_MembersInjector(Provider<CoursesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CoursesFragment> create(
      Provider<CoursesPresenter> presenterProvider) {
    return new CoursesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CoursesFragment instance) {
    // The provider is asked again on every call, so whether two fragments share a presenter
    // depends on the provider passed to the constructor.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CoursesFragment instance, CoursesPresenter presenter) {
    instance.presenter = presenter;
  }
}
