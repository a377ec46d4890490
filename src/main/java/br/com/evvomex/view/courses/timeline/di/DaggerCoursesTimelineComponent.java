/*
 * Wires the courses timeline screen. Builder takes an optional CoursesTimelineModule and a
 * required HomeComponent, and initialize sets up providers for Context, AnalyticsManager,
 * HomeNavigator, router, interactor and presenter. Every provider except the HomeNavigator bridge
 * is wrapped in DoubleCheck, so each object is built at most once per component. inject gives the
 * fragment the cached presenter, and provideAnalyticsManager returns the same AnalyticsManager the
 * presenter received.
 */
package br.com.evvomex.view.courses.timeline.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment;
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment_MembersInjector;
import br.com.evvomex.view.courses.timeline.CoursesTimelineInteractor;
import br.com.evvomex.view.courses.timeline.CoursesTimelinePresenter;
import br.com.evvomex.view.courses.timeline.router.CoursesTimelineRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCoursesTimelineComponent implements CoursesTimelineComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  /**
   * This bridge calls HomeComponent.provideHomeNavigator with no caching. The DoubleCheck router
   * built on it calls it only once.
   */
  private br_com_evvomex_view_home_di_HomeComponent_provideHomeNavigator provideHomeNavigatorProvider;

  private Provider<CoursesTimelineRouter> routerProvider;

  private Provider<CoursesTimelineInteractor> interactorProvider;

  private Provider<CoursesTimelinePresenter> presenterProvider;

  private DaggerCoursesTimelineComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned in this order because each create call reads fields set above it.
   * Context feeds analytics, and analytics, router and interactor all feed the presenter.
   */
  private void initialize(final Builder builder) {
    // The module's Context is cached here, so the component takes only one Context from the
    // module.
    this.providesContextProvider = DoubleCheck.provider(CoursesTimelineModule_ProvidesContextFactory.create(builder.coursesTimelineModule));
    this.analyticsProvider = DoubleCheck.provider(CoursesTimelineModule_AnalyticsFactory.create(builder.coursesTimelineModule, providesContextProvider));
    this.provideHomeNavigatorProvider = new br_com_evvomex_view_home_di_HomeComponent_provideHomeNavigator(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(CoursesTimelineModule_RouterFactory.create(builder.coursesTimelineModule, provideHomeNavigatorProvider));
    this.interactorProvider = DoubleCheck.provider(CoursesTimelineModule_InteractorFactory.create(builder.coursesTimelineModule, ApiComm_Factory.create()));
    this.presenterProvider = DoubleCheck.provider(CoursesTimelineModule_PresenterFactory.create(builder.coursesTimelineModule, analyticsProvider, routerProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(CoursesTimelineFragment fragment) {
    injectCoursesTimelineFragment(fragment);
  }

  private CoursesTimelineFragment injectCoursesTimelineFragment(
      CoursesTimelineFragment instance) {
    CoursesTimelineFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CoursesTimelineModule coursesTimelineModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    public CoursesTimelineComponent build() {
      // A missing module is replaced by a new CoursesTimelineModule. A missing HomeComponent fails
      // with an IllegalStateException naming that type.
      if (coursesTimelineModule == null) {
        this.coursesTimelineModule = new CoursesTimelineModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoursesTimelineComponent(this);
    }

    public Builder coursesTimelineModule(CoursesTimelineModule coursesTimelineModule) {
      // Passing null throws here at once rather than falling back to the default module at build
      // time.
      this.coursesTimelineModule = Preconditions.checkNotNull(coursesTimelineModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }

  private static class br_com_evvomex_view_home_di_HomeComponent_provideHomeNavigator implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    br_com_evvomex_view_home_di_HomeComponent_provideHomeNavigator(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      return Preconditions.checkNotNull(homeComponent.provideHomeNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
