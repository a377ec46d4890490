/*
 * Supplies CourseProgramsInteractor objects by calling the module's interactor method with an
 * ApiComm taken from a provider. get() goes through provideInstance, which resolves the ApiComm
 * first and then hands it to proxyInteractor. create lets a component build the factory without
 * calling the constructor itself.
 */
package br.com.evvomex.view.courses.programs.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.courses.programs.CourseProgramsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CourseProgramsModule_InteractorFactory implements Factory<CourseProgramsInteractor> {
  private final CourseProgramsModule module;

  private final Provider<ApiComm> apiCommProvider;

  public CourseProgramsModule_InteractorFactory(CourseProgramsModule module,
      Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public CourseProgramsInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static CourseProgramsInteractor provideInstance(CourseProgramsModule module,
      Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static CourseProgramsModule_InteractorFactory create(CourseProgramsModule module,
      Provider<ApiComm> apiCommProvider) {
    return new CourseProgramsModule_InteractorFactory(module, apiCommProvider);
  }

  public static CourseProgramsInteractor proxyInteractor(CourseProgramsModule instance,
      ApiComm apiComm) {
    // If the module's interactor method returns null, this throws a NullPointerException with this
    // message, so callers never receive null.
    return Preconditions.checkNotNull(instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
