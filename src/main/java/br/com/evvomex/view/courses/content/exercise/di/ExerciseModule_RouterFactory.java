/*
 * Produces the ExerciseRouter by fetching a HomeNavigator from its provider and passing it to
 * ExerciseModule.router. In DaggerExerciseComponent that provider asks the HomeComponent each
 * time, so without the DoubleCheck wrapper every get here would reach the home component.
 */
package br.com.evvomex.view.courses.content.exercise.di;

import br.com.evvomex.view.courses.content.exercise.router.ExerciseRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExerciseModule_RouterFactory implements Factory<ExerciseRouter> {
  private final ExerciseModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public ExerciseModule_RouterFactory(ExerciseModule module,
      Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ExerciseRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static ExerciseRouter provideInstance(ExerciseModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static ExerciseModule_RouterFactory create(ExerciseModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new ExerciseModule_RouterFactory(module, navigatorProvider);
  }

  public static ExerciseRouter proxyRouter(ExerciseModule module, HomeNavigator navigator) {
    // A null router from the module method throws here rather than being handed to the presenter.
    return Preconditions.checkNotNull(module.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
