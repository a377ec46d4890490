/*
 * Turns ChooseProgramModule's presenter method into a Factory. get passes the stored module
 * through provideInstance to proxyPresenter, which calls the module and rejects a null result.
 * Nothing is cached here, so each get calls the module again, and DaggerChooseProgramComponent
 * wraps this factory so that it is reused.
 */
package br.com.evvomex.view.courses.programs.chooseprogram.di;

import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating instances of {@link ChooseProgramPresenter}.
 */
public final class ChooseProgramModule_PresenterFactory implements Factory<ChooseProgramPresenter> {
  private final ChooseProgramModule module;

  public ChooseProgramModule_PresenterFactory(ChooseProgramModule module) {
    this.module = module;
  }

  @Override
  public ChooseProgramPresenter get() {
    return provideInstance(module);
  }

  public static ChooseProgramPresenter provideInstance(ChooseProgramModule module) {
    return proxyPresenter(module);
  }

  public static ChooseProgramModule_PresenterFactory create(ChooseProgramModule module) {
    return new ChooseProgramModule_PresenterFactory(module);
  }

  public static ChooseProgramPresenter proxyPresenter(ChooseProgramModule instance) {
    // A null presenter from the module throws NullPointerException with this message, so a null
    // never reaches a dialog.
    return Preconditions.checkNotNull(instance.presenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
