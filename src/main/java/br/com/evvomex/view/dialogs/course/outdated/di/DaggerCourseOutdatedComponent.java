/*
 * Connects one CourseOutdatedPresenter to CourseOutdatedFragmentDialog instances. Builder chooses
 * the module, the constructor runs initialize to wrap the module's factory in a caching provider,
 * and inject writes that provider's presenter into the dialog through the members injector. Every
 * dialog injected by the same component therefore receives the same presenter.
 */
package br.com.evvomex.view.dialogs.course.outdated.di;

import br.com.evvomex.view.dialogs.course.outdated.CourseOutdatedFragmentDialog;
import br.com.evvomex.view.dialogs.course.outdated.CourseOutdatedFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.course.outdated.CourseOutdatedPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCourseOutdatedComponent implements CourseOutdatedComponent {
  private Provider<CourseOutdatedPresenter> presenterProvider;

  private DaggerCourseOutdatedComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CourseOutdatedComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first result, so the module's presenter() runs at most once, on the
    // first inject call, and later calls reuse it.
    this.presenterProvider =
        DoubleCheck.provider(CourseOutdatedModule_PresenterFactory.create(builder.courseOutdatedModule));
  }

  @Override
  public void inject(CourseOutdatedFragmentDialog fragment) {
    injectCourseOutdatedFragmentDialog(fragment);
  }

  private CourseOutdatedFragmentDialog injectCourseOutdatedFragmentDialog(
      CourseOutdatedFragmentDialog instance) {
    CourseOutdatedFragmentDialog_MembersInjector.injectPresenter(
        instance, presenterProvider.get());
    // The returned dialog is unused by inject, which only needs the side effect.
    return instance;
  }

  public static final class Builder {
    private CourseOutdatedModule courseOutdatedModule;

    private Builder() {}

    public CourseOutdatedComponent build() {
      // An unset module is allowed. build falls back to a new CourseOutdatedModule, which is
      // exactly what create() relies on.
      if (courseOutdatedModule == null) {
        this.courseOutdatedModule = new CourseOutdatedModule();
      }
      return new DaggerCourseOutdatedComponent(this);
    }

    public Builder courseOutdatedModule(CourseOutdatedModule courseOutdatedModule) {
      // A null module is rejected here with NullPointerException instead of failing later inside
      // the factory.
      this.courseOutdatedModule = Preconditions.checkNotNull(courseOutdatedModule);
      return this;
    }
  }
}
