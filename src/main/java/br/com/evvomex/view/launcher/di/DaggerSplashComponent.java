/*
 * Builds and holds the object graph behind SplashScreenActivity. The builder takes the activity,
 * an optional SplashModule and a required AppComponent. initialize chains providers from the
 * activity to the navigator, then the router, then the presenter, which also takes the interactor.
 * All but the activity provider are wrapped in DoubleCheck, so each object is made once per
 * component. Unlike the home component, the only public use is inject, which sets the activity's
 * presenter.
 */
package br.com.evvomex.view.launcher.di;

import br.com.evvomex.di.components.AppComponent;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.launcher.SplashInteractor;
import br.com.evvomex.view.launcher.SplashPresenter;
import br.com.evvomex.view.launcher.SplashScreenActivity;
import br.com.evvomex.view.launcher.SplashScreenActivity_MembersInjector;
import br.com.evvomex.view.launcher.router.SplashNavigator;
import br.com.evvomex.view.launcher.router.SplashRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSplashComponent implements SplashComponent {
  /**
   * The one provider read after setup; the others exist only to feed it.
   */
  private Provider<SplashPresenter> presenterProvider;

  private Provider<SplashInteractor> interactorProvider;

  private Provider<SplashScreenActivity> targetProvider;

  private Provider<SplashNavigator> navigatorProvider;

  private Provider<SplashRouter> routerProvider;

  private DaggerSplashComponent(Builder builder) {
    initialize(builder);
  }

  public static SplashComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned in this order because each factory copies the current field value.
   * For example, if presenterProvider were created before routerProvider, it would capture null
   * and fail on first use.
   */
  private void initialize(final Builder builder) {
    // Only the interactor is cached here; the ApiComm factory is passed as is.
    this.interactorProvider = DoubleCheck.provider(SplashModule_InteractorFactory.create(builder.splashModule, ApiComm_Factory.create()));
    // Returns the target given to the builder; no caching is needed for an existing instance.
    this.targetProvider = InstanceFactory.create(builder.target);
    this.navigatorProvider = DoubleCheck.provider(SplashModule_NavigatorFactory.create(builder.splashModule, targetProvider));
    this.routerProvider = DoubleCheck.provider(SplashModule_RouterFactory.create(builder.splashModule, navigatorProvider));
    this.presenterProvider = DoubleCheck.provider(SplashModule_PresenterFactory.create(builder.splashModule, interactorProvider, routerProvider));
  }

  @Override
  public void inject(SplashScreenActivity activity) {
    injectSplashScreenActivity(activity);
  }

  private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
    // The first call builds the interactor, navigator, router and presenter; later calls reuse the
    // cached presenter.
    SplashScreenActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class Builder implements SplashComponent.Builder {
    private SplashModule splashModule;

    private SplashScreenActivity target;

    private AppComponent appComponent;

    private Builder() {
    }

    @Override
    public SplashComponent build() {
      // Without an explicit module, a default SplashModule is created, but parent and target
      // remain mandatory.
      if (splashModule == null) {
        this.splashModule = new SplashModule();
      }
      if (appComponent == null) {
        // Fails fast, before any provider exists, with a message naming the missing class.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (target == null) {
        throw new IllegalStateException(SplashScreenActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(this);
    }

    @Override
    public Builder target(SplashScreenActivity target) {
      // Null is rejected here, so build only needs to detect that target was never set.
      this.target = Preconditions.checkNotNull(target);
      return this;
    }

    @Override
    public Builder module(SplashModule module) {
      this.splashModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder parent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
