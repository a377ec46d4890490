/*
 * Makes WelcomeStepOnePresenter instances by taking a WelcomeStepOneInteractor from its provider
 * and passing it to WelcomeStepOneModule.presenter, through the same get, provideInstance,
 * proxyPresenter chain as the interactor factory. It holds no state beyond the module and provider
 * given to create. Each get repeats the module call, so any single-instance behaviour comes from
 * whatever wraps this factory.
 */
package br.com.evvomex.view.welcome.step1.di;

import br.com.evvomex.view.welcome.step1.WelcomeStepOneInteractor;
import br.com.evvomex.view.welcome.step1.WelcomeStepOnePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeStepOneModule_PresenterFactory
    implements Factory<WelcomeStepOnePresenter> {
  private final WelcomeStepOneModule module;

  private final Provider<WelcomeStepOneInteractor> interactorProvider;

  public WelcomeStepOneModule_PresenterFactory(
      WelcomeStepOneModule module, Provider<WelcomeStepOneInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public WelcomeStepOnePresenter get() {
    return provideInstance(module, interactorProvider);
  }

  public static WelcomeStepOnePresenter provideInstance(
      WelcomeStepOneModule module,
      Provider<WelcomeStepOneInteractor> interactorProvider) {
    // The interactor is fetched before the module method runs, so a failure while creating the
    // interactor surfaces here first.
    return proxyPresenter(module, interactorProvider.get());
  }

  public static WelcomeStepOneModule_PresenterFactory create(
      WelcomeStepOneModule module, Provider<WelcomeStepOneInteractor> interactorProvider) {
    return new WelcomeStepOneModule_PresenterFactory(module, interactorProvider);
  }

  public static WelcomeStepOnePresenter proxyPresenter(
      WelcomeStepOneModule instance, WelcomeStepOneInteractor interactor) {
    return Preconditions.checkNotNull(
        instance.presenter(interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
