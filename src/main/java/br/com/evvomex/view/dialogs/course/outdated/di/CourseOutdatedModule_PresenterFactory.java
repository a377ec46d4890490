/*
 * Yields a CourseOutdatedPresenter by calling CourseOutdatedModule.presenter() on every get(),
 * with no caching at this level. get, provideInstance and proxyPresenter form one chain that ends
 * in a null check, so no path returns null.
 */
package br.com.evvomex.view.dialogs.course.outdated.di;

import br.com.evvomex.view.dialogs.course.outdated.CourseOutdatedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CourseOutdatedModule_PresenterFactory
    implements Factory<CourseOutdatedPresenter> {
  private final CourseOutdatedModule module;

  public CourseOutdatedModule_PresenterFactory(CourseOutdatedModule module) {
    this.module = module;
  }

  @Override
  public CourseOutdatedPresenter get() {
    return provideInstance(module);
  }

  public static CourseOutdatedPresenter provideInstance(CourseOutdatedModule module) {
    return proxyPresenter(module);
  }

  public static CourseOutdatedModule_PresenterFactory create(CourseOutdatedModule module) {
    return new CourseOutdatedModule_PresenterFactory(module);
  }

  /**
   * If presenter() returns null, checkNotNull throws a NullPointerException carrying the message
   * below. The failure shows up at injection time rather than later when the dialog uses the
   * field.
   */
  public static CourseOutdatedPresenter proxyPresenter(CourseOutdatedModule instance) {
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
