/*
 * Builds the object graph for the search screen. The Builder collects a SearchModule and a
 * HomeComponent, then initialize chains providers so the presenter gets the analytics manager and
 * the interactor, and the analytics manager gets the module's context. Each provider is wrapped in
 * DoubleCheck, so every binding is created once per component on first use and then shared between
 * provideAnalyticsManager and inject. inject writes the presenter into a SearchFragment.
 */
package br.com.evvomex.view.search.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.search.SearchFragment;
import br.com.evvomex.view.search.SearchFragment_MembersInjector;
import br.com.evvomex.view.search.SearchInteractor;
import br.com.evvomex.view.search.SearchPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchComponent implements SearchComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private Provider<SearchInteractor> interactorProvider;

  private Provider<SearchPresenter> presenterProvider;

  private DaggerSearchComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesContextProvider =
        DoubleCheck.provider(SearchModule_ProvidesContextFactory.create(builder.searchModule));
    this.analyticsProvider =
        DoubleCheck.provider(
            SearchModule_AnalyticsFactory.create(
                builder.searchModule, providesContextProvider));
    // ApiComm_Factory.create() is not wrapped itself, but since the interactor is cached, its
    // factory asks for an ApiComm only on that first build.
    this.interactorProvider =
        DoubleCheck.provider(
            SearchModule_InteractorFactory.create(builder.searchModule, ApiComm_Factory.create()));
    this.presenterProvider =
        DoubleCheck.provider(
            SearchModule_PresenterFactory.create(
                builder.searchModule, analyticsProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(SearchFragment target) {
    injectSearchFragment(target);
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SearchModule searchModule;

    private HomeComponent homeComponent;

    private Builder() {}

    public SearchComponent build() {
      // A missing module is replaced by a default SearchModule, while a missing HomeComponent
      // stops the build with IllegalStateException naming that type.
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchComponent(this);
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }
}
