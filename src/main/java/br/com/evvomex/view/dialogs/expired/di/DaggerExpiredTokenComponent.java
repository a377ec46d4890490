/*
 * Builds the expired-token dialog's object graph. A HomeNavigator taken from a parent
 * HomeComponent feeds the module's router factory, that router feeds the presenter factory, and
 * inject writes the presenter into the dialog. The Builder must be given a HomeComponent before
 * build, while the module falls back to a new instance. Router and presenter are wrapped in
 * DoubleCheck, so one component instance creates each of them at most once and hands the same
 * presenter to every dialog it injects.
 */
package br.com.evvomex.view.dialogs.expired.di;

import br.com.evvomex.view.dialogs.expired.ExpiredTokenFragmentDialog;
import br.com.evvomex.view.dialogs.expired.ExpiredTokenFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.expired.ExpiredTokenPresenter;
import br.com.evvomex.view.dialogs.expired.router.ExpiredTokenRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerExpiredTokenComponent implements ExpiredTokenComponent {
  private Provider<HomeNavigator> homeNavigatorProvider;

  private Provider<ExpiredTokenRouter> routerProvider;

  private Provider<ExpiredTokenPresenter> presenterProvider;

  private DaggerExpiredTokenComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order is required because each provider is built from the previous one. If routerProvider
   * were created before homeNavigatorProvider, or presenterProvider before routerProvider, the
   * factories would capture null providers.
   */
  private void initialize(final Builder builder) {
    // This provider is not cached, so each call asks the home component again. Because the router
    // above it is cached, the navigator is in practice fetched once per component.
    this.homeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider =
        DoubleCheck.provider(
            ExpiredTokenModule_RouterFactory.create(
                builder.expiredTokenModule, homeNavigatorProvider));
    this.presenterProvider =
        DoubleCheck.provider(
            ExpiredTokenModule_PresenterFactory.create(
                builder.expiredTokenModule, routerProvider));
  }

  @Override
  public void inject(ExpiredTokenFragmentDialog expiredTokenFragmentDialog) {
    injectExpiredTokenFragmentDialog(expiredTokenFragmentDialog);
  }

  private ExpiredTokenFragmentDialog injectExpiredTokenFragmentDialog(
      ExpiredTokenFragmentDialog instance) {
    // The first call here triggers creation of the router and then the presenter. Later calls
    // reuse the cached presenter.
    ExpiredTokenFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ExpiredTokenModule expiredTokenModule;

    private HomeComponent homeComponent;

    private Builder() {}

    public ExpiredTokenComponent build() {
      // The module is optional and defaults to a no-argument instance.
      if (expiredTokenModule == null) {
        this.expiredTokenModule = new ExpiredTokenModule();
      }
      // The parent component has no default, so build fails here at once instead of at the first
      // injection.
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExpiredTokenComponent(this);
    }

    public Builder expiredTokenModule(ExpiredTokenModule expiredTokenModule) {
      // A null module throws NullPointerException right away rather than being silently replaced
      // by the default in build.
      this.expiredTokenModule = Preconditions.checkNotNull(expiredTokenModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      // A null parent component is rejected here, which is why build only needs to check whether
      // this setter was ever called.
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
      // If the home component returns a null navigator, the call fails with NullPointerException
      // carrying this message rather than passing null into the router.
      return Preconditions.checkNotNull(
          homeComponent.provideHomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
