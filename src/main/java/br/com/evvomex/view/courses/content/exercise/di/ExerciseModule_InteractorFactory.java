/*
 * Produces the ExerciseInteractor by fetching an ApiComm from its provider and handing it to
 * ExerciseModule.interactor; every get repeats both steps, and reuse comes only from the
 * DoubleCheck wrapper that DaggerExerciseComponent puts around this factory.
 */
package br.com.evvomex.view.courses.content.exercise.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.courses.content.exercise.ExerciseInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExerciseModule_InteractorFactory implements Factory<ExerciseInteractor> {
  private final ExerciseModule module;

  private final Provider<ApiComm> apiCommProvider;

  public ExerciseModule_InteractorFactory(ExerciseModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public ExerciseInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static ExerciseInteractor provideInstance(ExerciseModule module,
      Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static ExerciseModule_InteractorFactory create(ExerciseModule module,
      Provider<ApiComm> apiCommProvider) {
    return new ExerciseModule_InteractorFactory(module, apiCommProvider);
  }

  /**
   * Takes an already built ApiComm, so callers can bypass the provider; a null interactor from the
   * module is rejected with an exception.
   */
  public static ExerciseInteractor proxyInteractor(ExerciseModule module, ApiComm apiComm) {
    return Preconditions.checkNotNull(module.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
