/*
 * Builds CourseProgramsPresenter objects from a CourseProgramsModule plus a router provider and an
 * interactor provider. Each get() call resolves a router, then an interactor, and passes both to
 * the module's presenter method through proxyPresenter. The factory caches nothing itself. Whether
 * the router, interactor or presenter is shared depends on the providers the caller passes in and
 * wraps around it.
 */
package br.com.evvomex.view.courses.programs.di;

import br.com.evvomex.view.courses.programs.CourseProgramsInteractor;
import br.com.evvomex.view.courses.programs.CourseProgramsPresenter;
import br.com.evvomex.view.courses.programs.router.CourseProgramsRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CourseProgramsModule_PresenterFactory implements Factory<CourseProgramsPresenter> {
  private final CourseProgramsModule module;

  private final Provider<CourseProgramsRouter> routerProvider;

  private final Provider<CourseProgramsInteractor> interactorProvider;

  public CourseProgramsModule_PresenterFactory(CourseProgramsModule module,
      Provider<CourseProgramsRouter> routerProvider,
      Provider<CourseProgramsInteractor> interactorProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public CourseProgramsPresenter get() {
    return provideInstance(module, routerProvider, interactorProvider);
  }

  public static CourseProgramsPresenter provideInstance(CourseProgramsModule module,
      Provider<CourseProgramsRouter> routerProvider,
      Provider<CourseProgramsInteractor> interactorProvider) {
    // The router is fetched before the interactor, so if either provider throws, the module's
    // presenter method is never called.
    return proxyPresenter(module, routerProvider.get(), interactorProvider.get());
  }

  public static CourseProgramsModule_PresenterFactory create(CourseProgramsModule module,
      Provider<CourseProgramsRouter> routerProvider,
      Provider<CourseProgramsInteractor> interactorProvider) {
    return new CourseProgramsModule_PresenterFactory(module, routerProvider, interactorProvider);
  }

  public static CourseProgramsPresenter proxyPresenter(CourseProgramsModule instance,
      CourseProgramsRouter router, CourseProgramsInteractor interactor) {
    // A null presenter from the module is rejected with a NullPointerException instead of being
    // passed on.
    return Preconditions.checkNotNull(instance.presenter(router, interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
