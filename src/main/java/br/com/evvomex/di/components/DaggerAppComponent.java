package br.com.evvomex.di.components;

import android.content.Context;

import br.com.evvomex.di.module.AppModule;
import br.com.evvomex.di.module.AppModule_ProvidesContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Only the context binding is exposed, so it is the only one built. It is a Singleton, so it is
 * wrapped in DoubleCheck and built once for the life of this component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> providesContextProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.providesContextProvider = DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));
  }

  @Override
  public Context context() {
    return providesContextProvider.get();
  }

  /**
   * ComponentHolder has no injectable members, so there is nothing to inject.
   */
  @Override
  public void inject(ComponentHolder holder) {}

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * AppModule takes the application in its constructor, so it has no default and must be set.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
