/*
 * Wires the config screen's object graph: the Builder collects a ConfigModule and a required
 * HomeComponent, and the constructor builds a chain of providers from them. Context feeds
 * AnalyticsManager; HomeNavigator, taken from the HomeComponent, feeds ConfigRouter; analytics,
 * interactor and router feed ConfigPresenter, which inject writes into a ConfigFragment.
 */
package br.com.evvomex.view.config.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.config.ConfigFragment;
import br.com.evvomex.view.config.ConfigFragment_MembersInjector;
import br.com.evvomex.view.config.ConfigInteractor;
import br.com.evvomex.view.config.ConfigPresenter;
import br.com.evvomex.view.config.router.ConfigRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerConfigComponent implements ConfigComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private Provider<ConfigInteractor> interactorProvider;

  private HomeNavigatorProvider homeNavigatorProvider;

  private Provider<ConfigRouter> routerProvider;

  private Provider<ConfigPresenter> presenterProvider;

  private DaggerConfigComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created after the providers it takes, since they are passed in as references.
   * DoubleCheck.provider caches the first result, so context, analytics, interactor, router and
   * presenter are each built at most once per component instance.
   */
  private void initialize(final Builder builder) {
    this.providesContextProvider = DoubleCheck.provider(ConfigModule_ProvidesContextFactory.create(builder.configModule));
    this.analyticsProvider = DoubleCheck.provider(ConfigModule_AnalyticsFactory.create(builder.configModule, providesContextProvider));
    this.interactorProvider = DoubleCheck.provider(ConfigModule_InteractorFactory.create(builder.configModule));
    // Not cached itself; it is only read by the router factory, which is cached.
    this.homeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(ConfigModule_RouterFactory.create(builder.configModule, homeNavigatorProvider));
    this.presenterProvider = DoubleCheck.provider(ConfigModule_PresenterFactory.create(builder.configModule, analyticsProvider, interactorProvider, routerProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    // Returns the same cached AnalyticsManager the presenter receives.
    return analyticsProvider.get();
  }

  @Override
  public void inject(ConfigFragment fragment) {
    injectConfigFragment(fragment);
  }

  private ConfigFragment injectConfigFragment(ConfigFragment instance) {
    // Every fragment injected by this component gets the same cached presenter.
    ConfigFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ConfigModule configModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    public ConfigComponent build() {
      // A missing ConfigModule is replaced by a default one, while a missing HomeComponent is an
      // error.
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigComponent(this);
    }

    public Builder configModule(ConfigModule configModule) {
      // A null argument throws NullPointerException here rather than at build.
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }

  private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    HomeNavigatorProvider(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      // Asks the HomeComponent on each call and throws NullPointerException if it returns null.
      return Preconditions.checkNotNull(homeComponent.provideHomeNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
