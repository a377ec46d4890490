/*
 * Assembles the course programs screen's objects and injects its fragment. Builder takes a
 * CourseProgramsModule, creating a new one if none is given, and a required HomeComponent.
 * initialize then wires providers in dependency order: HomeNavigator from HomeComponent, then
 * router, interactor and presenter. Router, interactor and presenter are wrapped in DoubleCheck,
 * so each is created at most once per component instance, and inject hands that single presenter
 * to the fragment.
 */
package br.com.evvomex.view.courses.programs.di;

import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.courses.programs.CourseProgramsFragment;
import br.com.evvomex.view.courses.programs.CourseProgramsFragment_MembersInjector;
import br.com.evvomex.view.courses.programs.CourseProgramsInteractor;
import br.com.evvomex.view.courses.programs.CourseProgramsPresenter;
import br.com.evvomex.view.courses.programs.router.CourseProgramsRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCourseProgramsComponent implements CourseProgramsComponent {
  /**
   * This provider caches nothing and asks HomeComponent again on every get(). The router wrapped
   * in DoubleCheck calls it only once.
   */
  private br_com_evvomex_view_home_di_HomeComponent_provideHomeNavigator provideHomeNavigatorProvider;

  private Provider<CourseProgramsRouter> routerProvider;

  private Provider<CourseProgramsInteractor> interactorProvider;

  private Provider<CourseProgramsPresenter> presenterProvider;

  private DaggerCourseProgramsComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters, because each create call reads fields assigned above it. Moving a line up would
   * pass a still-null field into create.
   */
  private void initialize(final Builder builder) {
    this.provideHomeNavigatorProvider = new br_com_evvomex_view_home_di_HomeComponent_provideHomeNavigator(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(CourseProgramsModule_RouterFactory.create(builder.courseProgramsModule, provideHomeNavigatorProvider));
    // ApiComm_Factory.create() is passed without a DoubleCheck wrapper. The interactor provider
    // around it is cached, so it is asked for an ApiComm at most once per component.
    this.interactorProvider = DoubleCheck.provider(CourseProgramsModule_InteractorFactory.create(builder.courseProgramsModule, ApiComm_Factory.create()));
    this.presenterProvider = DoubleCheck.provider(CourseProgramsModule_PresenterFactory.create(builder.courseProgramsModule, routerProvider, interactorProvider));
  }

  @Override
  public void inject(CourseProgramsFragment fragment) {
    injectCourseProgramsFragment(fragment);
  }

  private CourseProgramsFragment injectCourseProgramsFragment(
      CourseProgramsFragment instance) {
    // Every fragment injected through one component gets the same presenter, because
    // presenterProvider keeps its first result.
    CourseProgramsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CourseProgramsModule courseProgramsModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    public CourseProgramsComponent build() {
      // If no module was set, a default instance is created. HomeComponent has no default and must
      // be set before build, otherwise IllegalStateException is thrown.
      if (courseProgramsModule == null) {
        this.courseProgramsModule = new CourseProgramsModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCourseProgramsComponent(this);
    }

    public Builder courseProgramsModule(CourseProgramsModule courseProgramsModule) {
      this.courseProgramsModule = Preconditions.checkNotNull(courseProgramsModule);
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
