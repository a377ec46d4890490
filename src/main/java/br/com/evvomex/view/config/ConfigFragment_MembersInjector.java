/*
 * Injects a ConfigPresenter into a ConfigFragment's presenter field, either from the stored
 * Provider via injectMembers or directly through the static injectPresenter, which
 * DaggerConfigComponent calls with its cached presenter.
 */
package br.com.evvomex.view.config;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigFragment_MembersInjector implements MembersInjector<ConfigFragment> {
  private final Provider<ConfigPresenter> presenterProvider;

  public ConfigFragment_MembersInjector(Provider<ConfigPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConfigFragment> create(Provider<ConfigPresenter> presenterProvider) {
    return new ConfigFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConfigFragment instance) {
    // Calls get() each time; whether that yields a new presenter depends on the provider passed
    // in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ConfigFragment instance, ConfigPresenter presenter) {
    instance.presenter = presenter;
  }
}
