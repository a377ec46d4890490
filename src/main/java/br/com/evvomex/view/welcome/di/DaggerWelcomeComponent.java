/*
 * Builds the objects behind the welcome screen around one WelcomeActivity instance. A Builder
 * takes the activity, a parent AppComponent and an optional module. initialize then chains
 * activity to navigator to router to presenter, each cached per component by DoubleCheck. inject
 * sets the activity's presenter, and provideWelcomeNavigator exposes the same cached navigator the
 * router was built with. The parent is required by build but is not read by initialize.
 */
package br.com.evvomex.view.welcome.di;

import br.com.evvomex.di.components.AppComponent;
import br.com.evvomex.view.welcome.WelcomeActivity;
import br.com.evvomex.view.welcome.WelcomeActivity_MembersInjector;
import br.com.evvomex.view.welcome.WelcomePresenter;
import br.com.evvomex.view.welcome.router.WelcomeNavigator;
import br.com.evvomex.view.welcome.router.WelcomeRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeComponent implements WelcomeComponent {
  private Provider<WelcomePresenter> presenterProvider;

  private Provider<WelcomeNavigator> navigatorProvider;

  private Provider<WelcomeActivity> targetProvider;

  private Provider<WelcomeRouter> routerProvider;

  private DaggerWelcomeComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Builder is private, so callers can reach it only through the WelcomeComponent.Builder
   * interface returned here.
   */
  public static WelcomeComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Wraps the supplied activity so it can feed the navigator factory; build has already ensured
    // it is not null.
    this.targetProvider = InstanceFactory.create(builder.target);
    // The order is fixed by dependency: target, then navigator, then router, then presenter. Each
    // step reads the field set just before it.
    this.navigatorProvider =
        DoubleCheck.provider(
            WelcomeModule_NavigatorFactory.create(builder.welcomeModule, targetProvider));
    this.routerProvider =
        DoubleCheck.provider(
            WelcomeModule_RouterFactory.create(builder.welcomeModule, navigatorProvider));
    this.presenterProvider =
        DoubleCheck.provider(
            WelcomeModule_PresenterFactory.create(builder.welcomeModule, routerProvider));
  }

  @Override
  public void inject(WelcomeActivity activity) {
    injectWelcomeActivity(activity);
  }

  @Override
  public WelcomeNavigator provideWelcomeNavigator() {
    // Returns the cached navigator, so an outside caller and the router share one navigator bound
    // to this activity.
    return navigatorProvider.get();
  }

  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    WelcomeActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class Builder implements WelcomeComponent.Builder {
    private WelcomeActivity target;

    private AppComponent appComponent;

    private WelcomeModule welcomeModule;

    @Override
    public WelcomeComponent build() {
      // The module falls back to a default. appComponent is checked before target, so when both
      // are missing the message names AppComponent.
      if (welcomeModule == null) {
        this.welcomeModule = new WelcomeModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (target == null) {
        throw new IllegalStateException(WelcomeActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeComponent(this);
    }

    @Override
    public Builder module(WelcomeModule module) {
      this.welcomeModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder target(WelcomeActivity target) {
      this.target = Preconditions.checkNotNull(target);
      return this;
    }

    @Override
    public Builder parent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
