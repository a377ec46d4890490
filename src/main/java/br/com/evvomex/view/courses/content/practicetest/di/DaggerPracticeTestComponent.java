/*
 * Builds the object graph for the practice test screen and uses it to fill a
 * PracticeTestFragment's presenter. initialize wires the module's factories into cached providers
 * in dependency order: the context feeds analytics, the home component's navigator feeds the
 * router, an ApiComm factory feeds the interactor, and those three feed the presenter. Each step
 * is wrapped in DoubleCheck, so each object is built at most once per component and shared by
 * later injections. provideAnalyticsManager hands out the same cached analytics instance that the
 * presenter receives.
 */
package br.com.evvomex.view.courses.content.practicetest.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestFragment;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestFragment_MembersInjector;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestInteractor;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestPresenter;
import br.com.evvomex.view.courses.content.practicetest.router.PracticeTestRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPracticeTestComponent implements PracticeTestComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private HomeNavigatorProvider provideHomeNavigatorProvider;

  private Provider<PracticeTestRouter> routerProvider;

  private Provider<PracticeTestInteractor> interactorProvider;

  private Provider<PracticeTestPresenter> presenterProvider;

  private DaggerPracticeTestComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory keeps the provider references it is given at create time.
   * Moving a line above the lines that assign its inputs would hand it a still-null field.
   */
  private void initialize(final Builder builder) {
    this.providesContextProvider = DoubleCheck.provider(PracticeTestModule_ProvidesContextFactory.create(builder.practiceTestModule));
    this.analyticsProvider = DoubleCheck.provider(PracticeTestModule_AnalyticsFactory.create(builder.practiceTestModule, providesContextProvider));
    // This provider is not cached, so each get asks the home component again. The cached router
    // above it needs only one navigator.
    this.provideHomeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(PracticeTestModule_RouterFactory.create(builder.practiceTestModule, provideHomeNavigatorProvider));
    this.interactorProvider = DoubleCheck.provider(PracticeTestModule_InteractorFactory.create(builder.practiceTestModule, ApiComm_Factory.create()));
    this.presenterProvider = DoubleCheck.provider(PracticeTestModule_PresenterFactory.create(builder.practiceTestModule, analyticsProvider, routerProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(PracticeTestFragment target) {
    injectPracticeTestFragment(target);
  }

  private PracticeTestFragment injectPracticeTestFragment(PracticeTestFragment instance) {
    // Because presenterProvider is a DoubleCheck, every fragment injected by this component gets
    // the same presenter instance. The first injection is the one that builds it, together with
    // its analytics, router and interactor.
    PracticeTestFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PracticeTestModule practiceTestModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    public Builder practiceTestModule(PracticeTestModule practiceTestModule) {
      this.practiceTestModule = Preconditions.checkNotNull(practiceTestModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }

    /**
     * A missing module is replaced by a default PracticeTestModule. A missing home component makes
     * build throw IllegalStateException, because the navigator has no other source.
     */
    public PracticeTestComponent build() {
      if (practiceTestModule == null) {
        this.practiceTestModule = new PracticeTestModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPracticeTestComponent(this);
    }
  }

  private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    HomeNavigatorProvider(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      // If the home component returns null, checkNotNull throws with this message rather than
      // passing null on to the router.
      return Preconditions.checkNotNull(homeComponent.provideHomeNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
