/*
 * Builds a ConfigPresenter from ConfigModule.presenter, feeding it an AnalyticsManager, a
 * ConfigInteractor and a ConfigRouter. The three dependencies arrive as Providers and are only
 * resolved when get runs, so creating the factory builds nothing. get passes through
 * provideInstance, which calls each provider once, and then proxyPresenter, which calls the module
 * and checks the result.
 */
package br.com.evvomex.view.config.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.config.ConfigInteractor;
import br.com.evvomex.view.config.ConfigPresenter;
import br.com.evvomex.view.config.router.ConfigRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_PresenterFactory implements Factory<ConfigPresenter> {
  private final ConfigModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ConfigInteractor> interactorProvider;

  private final Provider<ConfigRouter> routerProvider;

  public ConfigModule_PresenterFactory(ConfigModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigInteractor> interactorProvider, Provider<ConfigRouter> routerProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public ConfigPresenter get() {
    return provideInstance(module, analyticsManagerProvider, interactorProvider, routerProvider);
  }

  public static ConfigPresenter provideInstance(ConfigModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigInteractor> interactorProvider, Provider<ConfigRouter> routerProvider) {
    // Providers are resolved left to right, analytics then interactor then router; an exception
    // from an earlier one stops the later ones from being built.
    return proxyPresenter(module, analyticsManagerProvider.get(), interactorProvider.get(), routerProvider.get());
  }

  public static ConfigModule_PresenterFactory create(ConfigModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ConfigInteractor> interactorProvider, Provider<ConfigRouter> routerProvider) {
    return new ConfigModule_PresenterFactory(module, analyticsManagerProvider, interactorProvider, routerProvider);
  }

  public static ConfigPresenter proxyPresenter(ConfigModule instance,
      AnalyticsManager analyticsManager, ConfigInteractor interactor, ConfigRouter router) {
    // A null presenter from the module throws NullPointerException rather than reaching the
    // fragment.
    return Preconditions.checkNotNull(instance.presenter(analyticsManager, interactor, router), "Cannot return null from a non-@Nullable @Provides method");
  }
}
