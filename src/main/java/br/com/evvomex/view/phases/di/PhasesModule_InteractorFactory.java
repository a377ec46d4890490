/*
 * Exposes PhasesModule.interactor as a Dagger Factory. Each get pulls an ApiComm from its provider
 * and asks the module for a PhasesInteractor. The static provideInstance and proxyInteractor make
 * the same call without a factory instance, and nothing is cached at this level.
 */
package br.com.evvomex.view.phases.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.phases.PhasesInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhasesModule_InteractorFactory implements Factory<PhasesInteractor> {
  private final PhasesModule module;

  private final Provider<ApiComm> apiCommProvider;

  public PhasesModule_InteractorFactory(
      PhasesModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public PhasesInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static PhasesInteractor provideInstance(
      PhasesModule module, Provider<ApiComm> apiCommProvider) {
    // The ApiComm provider is asked again on every call, so any sharing of ApiComm depends on the
    // provider passed in.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static PhasesModule_InteractorFactory create(
      PhasesModule module, Provider<ApiComm> apiCommProvider) {
    return new PhasesModule_InteractorFactory(module, apiCommProvider);
  }

  public static PhasesInteractor proxyInteractor(PhasesModule instance, ApiComm apiComm) {
    // A null return from the module method is rejected here with this message.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
