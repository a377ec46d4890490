/*
 * Supplies AreasInteractor objects by taking an ApiComm from a Provider and passing it to the
 * module's interactor method. get hands off to the static provideInstance, which resolves the
 * ApiComm and passes it to proxyInteractor. create is how a component builds this factory around a
 * module and a provider.
 */
package br.com.evvomex.view.phases.area.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.phases.area.AreasInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AreasModule_InteractorFactory implements Factory<AreasInteractor> {
  private final AreasModule module;
  private final Provider<ApiComm> apiCommProvider;

  public AreasModule_InteractorFactory(AreasModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public AreasInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static AreasInteractor provideInstance(
      AreasModule module, Provider<ApiComm> apiCommProvider) {
    // The ApiComm is requested again on every call, so reuse depends on how the caller wrapped the
    // provider.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static AreasModule_InteractorFactory create(
      AreasModule module, Provider<ApiComm> apiCommProvider) {
    return new AreasModule_InteractorFactory(module, apiCommProvider);
  }

  public static AreasInteractor proxyInteractor(AreasModule instance, ApiComm apiComm) {
    // If the module returns null, this fails at once with a NullPointerException carrying the
    // message below, so null never enters the graph.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
