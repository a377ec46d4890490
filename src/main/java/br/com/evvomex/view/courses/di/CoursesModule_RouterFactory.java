/*
 * Supplies the CoursesRouter by reading a HomeNavigator from its provider and passing it to
 * CoursesModule.router, with a null result rejected by checkNotNull. In DaggerCoursesComponent the
 * navigator comes from the home component, so that component must be set before a router is built.
 */
package br.com.evvomex.view.courses.di;

import br.com.evvomex.view.courses.router.CoursesRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesModule_RouterFactory implements Factory<CoursesRouter> {
  private final CoursesModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public CoursesModule_RouterFactory(CoursesModule module,
      Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public CoursesRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static CoursesRouter provideInstance(CoursesModule module,
      Provider<HomeNavigator> navigatorProvider) {
    // The navigator is read only when a router is actually requested, never by create.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static CoursesModule_RouterFactory create(CoursesModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new CoursesModule_RouterFactory(module, navigatorProvider);
  }

  public static CoursesRouter proxyRouter(CoursesModule instance, HomeNavigator navigator) {
    return Preconditions.checkNotNull(instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
