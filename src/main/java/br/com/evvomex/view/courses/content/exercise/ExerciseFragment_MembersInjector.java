/*
 * Injects an ExercisePresenter into an ExerciseFragment by assigning the fragment's presenter
 * field, either from the provider given at construction or from a presenter passed straight to the
 * static method.
 */
package br.com.evvomex.view.courses.content.exercise;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExerciseFragment_MembersInjector implements MembersInjector<ExerciseFragment> {
  private final Provider<ExercisePresenter> presenterProvider;

  public ExerciseFragment_MembersInjector(Provider<ExercisePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExerciseFragment> create(
      Provider<ExercisePresenter> presenterProvider) {
    return new ExerciseFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExerciseFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static and provider-free, so a caller that already holds a presenter, such as
   * DaggerExerciseComponent, can assign it directly.
   */
  public static void injectPresenter(ExerciseFragment instance, ExercisePresenter presenter) {
    instance.presenter = presenter;
  }
}
