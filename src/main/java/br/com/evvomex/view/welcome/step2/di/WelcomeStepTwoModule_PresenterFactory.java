/*
 * Makes WelcomeStepTwoPresenter instances by calling WelcomeStepTwoModule.presenter with no
 * arguments, through get, provideInstance and proxyPresenter. No dependency is pulled and nothing
 * is cached, so each get asks the module again.
 */
package br.com.evvomex.view.welcome.step2.di;

import br.com.evvomex.view.welcome.step2.WelcomeStepTwoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomeStepTwoModule_PresenterFactory
    implements Factory<WelcomeStepTwoPresenter> {
  private final WelcomeStepTwoModule module;

  public WelcomeStepTwoModule_PresenterFactory(WelcomeStepTwoModule module) {
    this.module = module;
  }

  @Override
  public WelcomeStepTwoPresenter get() {
    return provideInstance(module);
  }

  public static WelcomeStepTwoPresenter provideInstance(WelcomeStepTwoModule module) {
    return proxyPresenter(module);
  }

  public static WelcomeStepTwoModule_PresenterFactory create(WelcomeStepTwoModule module) {
    return new WelcomeStepTwoModule_PresenterFactory(module);
  }

  public static WelcomeStepTwoPresenter proxyPresenter(WelcomeStepTwoModule instance) {
    // A null from the module surfaces as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
