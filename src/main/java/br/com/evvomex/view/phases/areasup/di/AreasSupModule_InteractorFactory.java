/*
 * Supplies AreasSupInteractor objects by taking an ApiComm from a Provider and passing it to the
 * module's interactor method. get calls the static provideInstance, which resolves the ApiComm and
 * hands it to proxyInteractor. create is how a component builds the factory around a module and a
 * provider.
 */
package br.com.evvomex.view.phases.areasup.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.phases.areasup.AreasSupInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AreasSupModule_InteractorFactory implements Factory<AreasSupInteractor> {
  private final AreasSupModule module;
  private final Provider<ApiComm> apiCommProvider;

  public AreasSupModule_InteractorFactory(AreasSupModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public AreasSupInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static AreasSupInteractor provideInstance(
      AreasSupModule module, Provider<ApiComm> apiCommProvider) {
    // The ApiComm provider is asked on every call. Only an outer caching wrapper, such as
    // DoubleCheck in the component, limits this to once.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static AreasSupModule_InteractorFactory create(
      AreasSupModule module, Provider<ApiComm> apiCommProvider) {
    return new AreasSupModule_InteractorFactory(module, apiCommProvider);
  }

  public static AreasSupInteractor proxyInteractor(AreasSupModule instance, ApiComm apiComm) {
    // If the module's interactor method returns null, this throws a NullPointerException with the
    // message below instead of returning it.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
