/*
 * Builds the graph that injects the course-updated dialog: the Builder supplies a
 * CourseUpdatedModule, defaulting to a new one, and the constructor wires a memoizing provider
 * over the module's presenter factory. inject() then writes that provider's value into the
 * dialog's presenter field, so every dialog injected through one component instance gets the same
 * presenter. Each component from create() or build() holds its own presenter.
 */
package br.com.evvomex.view.dialogs.course.updated.di;

import br.com.evvomex.view.dialogs.course.updated.CourseUpdatedFragmentDialog;
import br.com.evvomex.view.dialogs.course.updated.CourseUpdatedFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.course.updated.CourseUpdatedPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCourseUpdatedComponent implements CourseUpdatedComponent {
  /**
   * Assigned once in initialize during construction and only read afterwards.
   */
  private Provider<CourseUpdatedPresenter> presenterProvider;

  private DaggerCourseUpdatedComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CourseUpdatedComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() call the module and return that same result on every later
    // call, with thread-safe initialization.
    this.presenterProvider = DoubleCheck.provider(CourseUpdatedModule_PresenterFactory.create(builder.courseUpdatedModule));
  }

  @Override
  public void inject(CourseUpdatedFragmentDialog fragmentDialog) {
    injectCourseUpdatedFragmentDialog(fragmentDialog);
  }

  private CourseUpdatedFragmentDialog injectCourseUpdatedFragmentDialog(
      CourseUpdatedFragmentDialog instance) {
    // Calls the static setter directly rather than building a MembersInjector instance.
    CourseUpdatedFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CourseUpdatedModule courseUpdatedModule;

    private Builder() {
    }

    public CourseUpdatedComponent build() {
      // With no module supplied, a default one is constructed, so the factory never receives null.
      if (courseUpdatedModule == null) {
        this.courseUpdatedModule = new CourseUpdatedModule();
      }
      return new DaggerCourseUpdatedComponent(this);
    }

    public Builder courseUpdatedModule(CourseUpdatedModule courseUpdatedModule) {
      // Null is rejected here; leaving this setter uncalled is the way to get the default module.
      this.courseUpdatedModule = Preconditions.checkNotNull(courseUpdatedModule);
      return this;
    }
  }
}
