/*
 * Adapts ProgramDetailsModule's router method to a Factory that needs a HomeNavigator. get pulls a
 * navigator from the stored provider, and proxyRouter passes it to the module and rejects a null
 * router. In DaggerProgramDetailsComponent the navigator provider is a bridge to HomeComponent
 * that also refuses null, and this factory is memoized, giving one router per component.
 */
package br.com.evvomex.view.courses.programs.details.di;

import br.com.evvomex.view.courses.programs.details.router.ProgramDetailsRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link ProgramDetailsRouter}.
 */
public final class ProgramDetailsModule_RouterFactory implements Factory<ProgramDetailsRouter> {
  private final ProgramDetailsModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public ProgramDetailsModule_RouterFactory(ProgramDetailsModule module, Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ProgramDetailsRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static ProgramDetailsRouter provideInstance(ProgramDetailsModule module, Provider<HomeNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static ProgramDetailsModule_RouterFactory create(ProgramDetailsModule module, Provider<HomeNavigator> navigatorProvider) {
    return new ProgramDetailsModule_RouterFactory(module, navigatorProvider);
  }

  public static ProgramDetailsRouter proxyRouter(ProgramDetailsModule instance, HomeNavigator navigator) {
    // A null router from the module throws NullPointerException here, with this message.
    return Preconditions.checkNotNull(instance.router(navigator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
