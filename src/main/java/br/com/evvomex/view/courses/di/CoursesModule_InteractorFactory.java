/*
 * Supplies the CoursesInteractor by taking an ApiComm from its provider and passing it to
 * CoursesModule.interactor. A null result from the module ends in a NullPointerException instead
 * of being injected.
 */
package br.com.evvomex.view.courses.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.courses.CoursesInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesModule_InteractorFactory implements Factory<CoursesInteractor> {
  private final CoursesModule module;

  private final Provider<ApiComm> apiCommProvider;

  public CoursesModule_InteractorFactory(CoursesModule module,
      Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public CoursesInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static CoursesInteractor provideInstance(CoursesModule module,
      Provider<ApiComm> apiCommProvider) {
    // Each call asks for an ApiComm again. DaggerCoursesComponent wraps this factory in
    // DoubleCheck, so there the interactor is built once per component.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static CoursesModule_InteractorFactory create(CoursesModule module,
      Provider<ApiComm> apiCommProvider) {
    return new CoursesModule_InteractorFactory(module, apiCommProvider);
  }

  public static CoursesInteractor proxyInteractor(CoursesModule instance, ApiComm apiComm) {
    return Preconditions.checkNotNull(instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
