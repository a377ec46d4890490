/*
 * Makes WelcomeStepOneInteractor instances by pulling an ApiComm from its provider and handing it
 * to WelcomeStepOneModule.interactor. get delegates to provideInstance, which delegates to
 * proxyInteractor, so the static methods let callers get the same value without holding a factory
 * instance. Nothing is cached here; each get calls the module again.
 */
package br.com.evvomex.view.welcome.step1.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.welcome.step1.WelcomeStepOneInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WelcomeStepOneModule_InteractorFactory
    implements Factory<WelcomeStepOneInteractor> {
  private final WelcomeStepOneModule module;

  private final Provider<ApiComm> apiCommProvider;

  public WelcomeStepOneModule_InteractorFactory(
      WelcomeStepOneModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public WelcomeStepOneInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static WelcomeStepOneInteractor provideInstance(
      WelcomeStepOneModule module, Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static WelcomeStepOneModule_InteractorFactory create(
      WelcomeStepOneModule module, Provider<ApiComm> apiCommProvider) {
    return new WelcomeStepOneModule_InteractorFactory(module, apiCommProvider);
  }

  public static WelcomeStepOneInteractor proxyInteractor(
      WelcomeStepOneModule instance, ApiComm apiComm) {
    // A null from the module method raises NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
