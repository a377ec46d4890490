/*
 * Builds and holds the object graph behind HomeActivity. The builder collects the activity, an
 * optional HomeModule and a required AppComponent. initialize then chains providers: the activity
 * feeds the navigator, the navigator feeds the router, and the router plus the interactor feed the
 * presenter. Every provider except the activity's is wrapped in DoubleCheck, so each object is
 * made once per component. inject and provideHomeNavigator therefore share those same instances.
 */
package br.com.evvomex.view.home.di;

import br.com.evvomex.di.components.AppComponent;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.HomeActivity;
import br.com.evvomex.view.home.HomeActivity_MembersInjector;
import br.com.evvomex.view.home.HomeInteractor;
import br.com.evvomex.view.home.HomePresenter;
import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.home.router.HomeRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerHomeComponent implements HomeComponent {
  /**
   * Cached presenter; the only provider read by inject.
   */
  private Provider<HomePresenter> presenterProvider;

  private Provider<HomeInteractor> interactorProvider;

  private Provider<HomeActivity> targetProvider;

  private Provider<HomeNavigator> navigatorProvider;

  private Provider<HomeRouter> routerProvider;

  private DaggerHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static HomeComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory captures the provider field's value at create time. For
   * example, navigatorProvider must be set before RouterFactory.create reads it, or the router
   * factory would hold null and fail on first get.
   */
  private void initialize(final Builder builder) {
    // The ApiComm factory is passed unwrapped; only the interactor built from it is cached here.
    this.interactorProvider = DoubleCheck.provider(HomeModule_InteractorFactory.create(builder.homeModule, ApiComm_Factory.create()));
    // Not wrapped in DoubleCheck because it just hands back the activity already given to the
    // builder.
    this.targetProvider = InstanceFactory.create(builder.target);
    this.navigatorProvider = DoubleCheck.provider(HomeModule_NavigatorFactory.create(builder.homeModule, targetProvider));
    this.routerProvider = DoubleCheck.provider(HomeModule_RouterFactory.create(builder.homeModule, navigatorProvider));
    this.presenterProvider = DoubleCheck.provider(HomeModule_PresenterFactory.create(builder.homeModule, interactorProvider, routerProvider));
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public HomeNavigator provideHomeNavigator() {
    // Returns the same navigator the router was built with, because navigatorProvider is cached.
    return navigatorProvider.get();
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    // The first call here triggers creation of the whole chain: interactor, activity, navigator,
    // router, then presenter.
    HomeActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class Builder implements HomeComponent.Builder {
    private HomeModule homeModule;

    private HomeActivity target;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public HomeComponent build() {
      // A missing module falls back to a default HomeModule, while parent and target have no
      // default.
      if (homeModule == null) {
        this.homeModule = new HomeModule();
      }
      // Missing parent or target fails with an IllegalStateException naming the class, before any
      // provider is built.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (target == null) {
        throw new IllegalStateException(HomeActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeComponent(this);
    }

    @Override
    public Builder target(HomeActivity target) {
      // Null is rejected at set time, so the null checks in build only catch setters that were
      // never called.
      this.target = Preconditions.checkNotNull(target);
      return this;
    }

    @Override
    public Builder module(HomeModule module) {
      this.homeModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder parent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
