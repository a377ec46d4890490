/*
 * Creates LeaveCoursePresenter values by calling the module's no-argument presenter method. get
 * passes through provideInstance to proxyPresenter, which rejects a null result. No value is kept
 * between calls, so each get asks the module again.
 */
package br.com.evvomex.view.dialogs.leavecourse.di;

import br.com.evvomex.view.dialogs.leavecourse.LeaveCoursePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LeaveCourseModule_PresenterFactory implements Factory<LeaveCoursePresenter> {
  private final LeaveCourseModule module;

  public LeaveCourseModule_PresenterFactory(LeaveCourseModule module) {
    this.module = module;
  }

  @Override
  public LeaveCoursePresenter get() {
    return provideInstance(module);
  }

  public static LeaveCoursePresenter provideInstance(LeaveCourseModule module) {
    return proxyPresenter(module);
  }

  public static LeaveCourseModule_PresenterFactory create(LeaveCourseModule module) {
    return new LeaveCourseModule_PresenterFactory(module);
  }

  public static LeaveCoursePresenter proxyPresenter(LeaveCourseModule instance) {
    // If the module returns null, this throws NullPointerException with the given message rather
    // than handing null to the dialog.
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
