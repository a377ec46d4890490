/*
 * Wires the choose-program dialog. Builder supplies a ChooseProgramModule or falls back to a
 * default one. initialize turns that module into a single memoizing presenter provider, and inject
 * writes that presenter into a dialog. Because of DoubleCheck, every dialog injected through one
 * component instance gets the same presenter, while a new component yields a new one.
 */
package br.com.evvomex.view.courses.programs.chooseprogram.di;

import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramFragmentDialog;
import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramFragmentDialog_MembersInjector;
import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link ChooseProgramComponent} implementation.
 */
public final class DaggerChooseProgramComponent implements ChooseProgramComponent {
  private Provider<ChooseProgramPresenter> presenterProvider;

  private DaggerChooseProgramComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /** Returns a new {@link DaggerChooseProgramComponent} instance. */
  public static ChooseProgramComponent create() {
    // Equivalent to builder().build() with no module set, so a default ChooseProgramModule is
    // created.
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first presenter the factory returns and hands out that same object on
    // every later get, with thread-safe first creation.
    this.presenterProvider = DoubleCheck.provider(ChooseProgramModule_PresenterFactory.create(builder.chooseProgramModule));
  }

  @Override
  public void inject(ChooseProgramFragmentDialog dialog) {
    injectChooseProgramFragmentDialog(dialog);
  }

  private ChooseProgramFragmentDialog injectChooseProgramFragmentDialog(ChooseProgramFragmentDialog instance) {
    ChooseProgramFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ChooseProgramModule chooseProgramModule;

    private Builder() {
    }

    public ChooseProgramComponent build() {
      // An unset module is replaced by a new default one, so callers never have to supply it.
      if (chooseProgramModule == null) {
        this.chooseProgramModule = new ChooseProgramModule();
      }
      return new DaggerChooseProgramComponent(this);
    }

    public Builder chooseProgramModule(ChooseProgramModule chooseProgramModule) {
      // A null argument fails here at once instead of falling back to the default module in build.
      this.chooseProgramModule = Preconditions.checkNotNull(chooseProgramModule);
      return this;
    }
  }
}
