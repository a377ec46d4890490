/*
 * Supplies WelcomeStepThreePresenter by calling the module's presenter method; get,
 * provideInstance and proxyPresenter form one chain that ends in that call.
 */
package br.com.evvomex.view.welcome.step3.di;

import br.com.evvomex.view.welcome.step3.WelcomeStepThreePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomeStepThreeModule_PresenterFactory
    implements Factory<WelcomeStepThreePresenter> {
  private final WelcomeStepThreeModule module;

  public WelcomeStepThreeModule_PresenterFactory(WelcomeStepThreeModule module) {
    this.module = module;
  }

  @Override
  public WelcomeStepThreePresenter get() {
    // Calls the module again on every get with no caching here; a caller that needs one shared
    // presenter wraps this factory, as the step-three component does with DoubleCheck.
    return provideInstance(module);
  }

  public static WelcomeStepThreePresenter provideInstance(WelcomeStepThreeModule module) {
    return proxyPresenter(module);
  }

  public static WelcomeStepThreeModule_PresenterFactory create(WelcomeStepThreeModule module) {
    return new WelcomeStepThreeModule_PresenterFactory(module);
  }

  public static WelcomeStepThreePresenter proxyPresenter(WelcomeStepThreeModule instance) {
    // A null from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
