/*
 * Sets the presenter field of a LessonsFragment. injectMembers draws a fresh value from the stored
 * provider on each call, while the static injectPresenter lets a component pass a presenter it
 * already holds.
 */
package br.com.evvomex.view.lesson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LessonsFragment_MembersInjector implements MembersInjector<LessonsFragment> {
  private final Provider<LessonsPresenter> presenterProvider;

  public LessonsFragment_MembersInjector(Provider<LessonsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LessonsFragment> create(
      Provider<LessonsPresenter> presenterProvider) {
    return new LessonsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LessonsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LessonsFragment instance, LessonsPresenter presenter) {
    // Writes the field directly, so it must be reachable from this package; a null presenter is
    // stored as given, with no check.
    instance.presenter = presenter;
  }
}
