/*
 * Produces CourseProgramsRouter objects by handing a HomeNavigator, taken from its provider on
 * every get(), to the module's router method. The static provideInstance and proxyRouter paths let
 * a component call the module without holding a factory instance. create builds an instance that
 * can be wrapped for caching.
 */
package br.com.evvomex.view.courses.programs.di;

import br.com.evvomex.view.courses.programs.router.CourseProgramsRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CourseProgramsModule_RouterFactory implements Factory<CourseProgramsRouter> {
  private final CourseProgramsModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public CourseProgramsModule_RouterFactory(CourseProgramsModule module,
      Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public CourseProgramsRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static CourseProgramsRouter provideInstance(CourseProgramsModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static CourseProgramsModule_RouterFactory create(CourseProgramsModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new CourseProgramsModule_RouterFactory(module, navigatorProvider);
  }

  public static CourseProgramsRouter proxyRouter(CourseProgramsModule instance,
      HomeNavigator navigator) {
    // A null router from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNull(instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
