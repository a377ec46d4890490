/*
 * Builds the leave-course dialog's graph, which has a single binding: the module's presenter,
 * memoized with DoubleCheck and written into each dialog passed to inject. No parent component is
 * needed, so create is enough for the default setup. builder exists to pass in a specific
 * LeaveCourseModule.
 */
package br.com.evvomex.view.dialogs.leavecourse.di;

import br.com.evvomex.view.dialogs.leavecourse.LeaveCourseFragmentDialog;
import br.com.evvomex.view.dialogs.leavecourse.LeaveCourseFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.leavecourse.LeaveCoursePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLeaveCourseComponent implements LeaveCourseComponent {
  private Provider<LeaveCoursePresenter> presenterProvider;

  private DaggerLeaveCourseComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build() with the default module.
   */
  public static LeaveCourseComponent create() {
    return new Builder().build();
  }

  /**
   * Wrapping the factory in DoubleCheck makes the module's presenter method run at most once per
   * component.
   */
  private void initialize(final Builder builder) {
    this.presenterProvider =
        DoubleCheck.provider(LeaveCourseModule_PresenterFactory.create(builder.leaveCourseModule));
  }

  @Override
  public void inject(LeaveCourseFragmentDialog leaveCourseFragmentDialog) {
    injectLeaveCourseFragmentDialog(leaveCourseFragmentDialog);
  }

  private LeaveCourseFragmentDialog injectLeaveCourseFragmentDialog(
      LeaveCourseFragmentDialog instance) {
    // Every dialog injected through the same component receives the same presenter instance.
    LeaveCourseFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LeaveCourseModule leaveCourseModule;

    private Builder() {}

    public LeaveCourseComponent build() {
      // The module defaults to a new instance, so build has no failing case.
      if (leaveCourseModule == null) {
        this.leaveCourseModule = new LeaveCourseModule();
      }
      return new DaggerLeaveCourseComponent(this);
    }

    public Builder leaveCourseModule(LeaveCourseModule leaveCourseModule) {
      // A null module throws NullPointerException immediately instead of silently falling back to
      // the default in build.
      this.leaveCourseModule = Preconditions.checkNotNull(leaveCourseModule);
      return this;
    }
  }
}
