/*
 * Supplies a CourseUpdatedPresenter by calling presenter() on a held CourseUpdatedModule and
 * rejecting a null result; the component wraps the factory from create() in a DoubleCheck, so the
 * module's first successful result is kept.
 */
package br.com.evvomex.view.dialogs.course.updated.di;

import br.com.evvomex.view.dialogs.course.updated.CourseUpdatedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CourseUpdatedModule_PresenterFactory implements Factory<CourseUpdatedPresenter> {
  private final CourseUpdatedModule module;

  public CourseUpdatedModule_PresenterFactory(CourseUpdatedModule module) {
    this.module = module;
  }

  @Override
  public CourseUpdatedPresenter get() {
    // Each get() asks the module again; nothing is cached at this level.
    return provideInstance(module);
  }

  public static CourseUpdatedPresenter provideInstance(CourseUpdatedModule module) {
    return proxyPresenter(module);
  }

  public static CourseUpdatedModule_PresenterFactory create(CourseUpdatedModule module) {
    return new CourseUpdatedModule_PresenterFactory(module);
  }

  public static CourseUpdatedPresenter proxyPresenter(CourseUpdatedModule instance) {
    // A null from presenter() fails fast with a NullPointerException carrying this message instead
    // of putting null into a dialog.
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
