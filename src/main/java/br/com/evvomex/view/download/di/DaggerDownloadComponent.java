/*
 * Wires the download screen's dependencies. The context feeds the analytics manager, an API client
 * feeds the interactor, and both feed the presenter that inject() places into a download fragment.
 * Providers are built in dependency order inside initialize, and each is wrapped to yield one
 * cached instance per component. The builder requires a home component before it will build.
 */
package br.com.evvomex.view.download.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.download.DownloadFragment;
import br.com.evvomex.view.download.DownloadFragment_MembersInjector;
import br.com.evvomex.view.download.DownloadInteractor;
import br.com.evvomex.view.download.DownloadPresenter;
import br.com.evvomex.view.home.di.HomeComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDownloadComponent implements DownloadComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private Provider<DownloadInteractor> interactorProvider;

  private Provider<DownloadPresenter> presenterProvider;

  private DaggerDownloadComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters: analytics needs this provider, and the presenter needs analytics and the
    // interactor, so each must exist before the one that uses it.
    this.providesContextProvider =
        DoubleCheck.provider(DownloadModule_ProvidesContextFactory.create(builder.downloadModule));

    this.analyticsProvider =
        DoubleCheck.provider(
            DownloadModule_AnalyticsFactory.create(builder.downloadModule, providesContextProvider));

    // ApiComm_Factory.create() is not cached itself, but the interactor is built at most once, so
    // it receives a single ApiComm.
    this.interactorProvider =
        DoubleCheck.provider(
            DownloadModule_InteractorFactory.create(
                builder.downloadModule, ApiComm_Factory.create()));

    this.presenterProvider =
        DoubleCheck.provider(
            DownloadModule_PresenterFactory.create(
                builder.downloadModule, analyticsProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    // Returns the same cached analytics manager the presenter receives, not a fresh one.
    return analyticsProvider.get();
  }

  @Override
  public void inject(DownloadFragment fragment) {
    injectDownloadFragment(fragment);
  }

  private DownloadFragment injectDownloadFragment(DownloadFragment instance) {
    DownloadFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private DownloadModule downloadModule;

    private HomeComponent homeComponent;

    private Builder() {}

    public DownloadComponent build() {
      if (downloadModule == null) {
        this.downloadModule = new DownloadModule();
      }
      // Unlike the module, a missing home component has no default; build() fails with
      // IllegalStateException naming the type.
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDownloadComponent(this);
    }

    public Builder downloadModule(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }
}
