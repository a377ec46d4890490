/*
 * Exposes SubAreasModule.interactor as a Factory: get asks its ApiComm provider for a value and
 * hands it to the module, returning the SubAreasInteractor the module builds. The static
 * provideInstance and proxyInteractor allow the same call without an instance, and no result is
 * cached here.
 */
package br.com.evvomex.view.phases.subarea.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.phases.subarea.SubAreasInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubAreasModule_InteractorFactory implements Factory<SubAreasInteractor> {
  private final SubAreasModule module;

  private final Provider<ApiComm> apiCommProvider;

  public SubAreasModule_InteractorFactory(
      SubAreasModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public SubAreasInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static SubAreasInteractor provideInstance(
      SubAreasModule module, Provider<ApiComm> apiCommProvider) {
    // The ApiComm provider is asked on every call, so reuse of ApiComm depends only on that
    // provider.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static SubAreasModule_InteractorFactory create(
      SubAreasModule module, Provider<ApiComm> apiCommProvider) {
    return new SubAreasModule_InteractorFactory(module, apiCommProvider);
  }

  public static SubAreasInteractor proxyInteractor(SubAreasModule instance, ApiComm apiComm) {
    // A null return from the module method fails here with this message instead of reaching the
    // presenter.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
