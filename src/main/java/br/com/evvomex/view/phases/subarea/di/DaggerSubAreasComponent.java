/*
 * Assembles the dependencies of the sub-areas screen and puts a SubAreasPresenter into each
 * SubAreasFragment it injects. Builder.build supplies a default SubAreasModule if none was given
 * and requires a HomeComponent. initialize wires the router to the home navigator, the interactor
 * to an ApiComm, and the presenter to both. DoubleCheck wraps the router, interactor and
 * presenter, so each is created once per component on first request and shared by every fragment
 * it injects.
 */
package br.com.evvomex.view.phases.subarea.di;

import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.subarea.SubAreasFragment;
import br.com.evvomex.view.phases.subarea.SubAreasFragment_MembersInjector;
import br.com.evvomex.view.phases.subarea.SubAreasInteractor;
import br.com.evvomex.view.phases.subarea.SubAreasPresenter;
import br.com.evvomex.view.phases.subarea.router.SubAreasRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSubAreasComponent implements SubAreasComponent {
  private Provider<SubAreasInteractor> interactorProvider;

  private Provider<SubAreasPresenter> presenterProvider;

  private HomeNavigatorProvider homeNavigatorProvider;

  private Provider<SubAreasRouter> routerProvider;

  private DaggerSubAreasComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The router and interactor providers must exist before the presenter factory is created,
    // because that factory keeps the references it receives; the order between the router and the
    // interactor does not matter, since neither uses the other.
    this.homeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider =
        DoubleCheck.provider(
            SubAreasModule_RouterFactory.create(
                builder.subAreasModule, homeNavigatorProvider));
    this.interactorProvider =
        DoubleCheck.provider(
            SubAreasModule_InteractorFactory.create(
                builder.subAreasModule, ApiComm_Factory.create()));
    // The providers go in router first, then interactor, matching
    // SubAreasModule_PresenterFactory's parameters; this is the reverse of the order in
    // PhasesModule_PresenterFactory.
    this.presenterProvider =
        DoubleCheck.provider(
            SubAreasModule_PresenterFactory.create(
                builder.subAreasModule, routerProvider, interactorProvider));
  }

  @Override
  public void inject(SubAreasFragment target) {
    injectSubAreasFragment(target);
  }

  private SubAreasFragment injectSubAreasFragment(SubAreasFragment instance) {
    // The first injection builds the presenter, and through it the router and interactor; later
    // calls reuse the cached presenter.
    SubAreasFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SubAreasModule subAreasModule;

    private HomeComponent homeComponent;

    private Builder() {}

    /**
     * A missing module is replaced by a new SubAreasModule, while a missing HomeComponent throws
     * IllegalStateException naming the HomeComponent type.
     */
    public SubAreasComponent build() {
      if (subAreasModule == null) {
        this.subAreasModule = new SubAreasModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSubAreasComponent(this);
    }

    public Builder subAreasModule(SubAreasModule subAreasModule) {
      // Null is rejected immediately with NullPointerException, rather than falling back to the
      // default module in build.
      this.subAreasModule = Preconditions.checkNotNull(subAreasModule);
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
      // Each call goes back to the home component, and a null navigator becomes an exception with
      // this message.
      return Preconditions.checkNotNull(
          homeComponent.provideHomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
