/*
 * Sets the presenter field of a LessonDetailsFragment, either through injectMembers, which asks
 * the stored provider for a value on every call, or through the static injectPresenter, which the
 * component calls directly with its cached presenter.
 */
package br.com.evvomex.view.lesson.details;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LessonDetailsFragment_MembersInjector
    implements MembersInjector<LessonDetailsFragment> {
  private final Provider<LessonDetailsPresenter> presenterProvider;

  public LessonDetailsFragment_MembersInjector(Provider<LessonDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LessonDetailsFragment> create(
      Provider<LessonDetailsPresenter> presenterProvider) {
    return new LessonDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LessonDetailsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      LessonDetailsFragment instance, LessonDetailsPresenter presenter) {
    // Direct field write with no null check, so whatever the caller passes ends up in the
    // fragment.
    instance.presenter = presenter;
  }
}
