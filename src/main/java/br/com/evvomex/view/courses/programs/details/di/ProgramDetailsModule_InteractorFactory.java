/*
 * Adapts ProgramDetailsModule's interactor method to a Factory over an ApiComm. get draws an
 * ApiComm from the stored provider, and proxyInteractor hands it to the module and rejects a null
 * result. The static provideInstance and proxyInteractor let callers skip the factory object,
 * taking a provider or a ready ApiComm respectively.
 */
package br.com.evvomex.view.courses.programs.details.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link ProgramDetailsInteractor}.
 */
public final class ProgramDetailsModule_InteractorFactory implements Factory<ProgramDetailsInteractor> {
  private final ProgramDetailsModule module;

  private final Provider<ApiComm> apiCommProvider;

  public ProgramDetailsModule_InteractorFactory(ProgramDetailsModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public ProgramDetailsInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static ProgramDetailsInteractor provideInstance(ProgramDetailsModule module, Provider<ApiComm> apiCommProvider) {
    // One ApiComm is requested per interactor built, so whether interactors share an ApiComm rests
    // entirely on the provider passed in.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static ProgramDetailsModule_InteractorFactory create(ProgramDetailsModule module, Provider<ApiComm> apiCommProvider) {
    return new ProgramDetailsModule_InteractorFactory(module, apiCommProvider);
  }

  public static ProgramDetailsInteractor proxyInteractor(ProgramDetailsModule instance, ApiComm apiComm) {
    // A null interactor from the module stops here with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
