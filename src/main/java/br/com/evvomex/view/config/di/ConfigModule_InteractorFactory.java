/*
 * Supplies a ConfigInteractor by calling ConfigModule.interactor with no dependencies; get and
 * provideInstance both end in proxyInteractor.
 */
package br.com.evvomex.view.config.di;

import br.com.evvomex.view.config.ConfigInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_InteractorFactory implements Factory<ConfigInteractor> {
  private final ConfigModule module;

  public ConfigModule_InteractorFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public ConfigInteractor get() {
    return provideInstance(module);
  }

  public static ConfigInteractor provideInstance(ConfigModule module) {
    return proxyInteractor(module);
  }

  public static ConfigModule_InteractorFactory create(ConfigModule module) {
    return new ConfigModule_InteractorFactory(module);
  }

  public static ConfigInteractor proxyInteractor(ConfigModule instance) {
    // Rejects a null from the module with NullPointerException, so callers never receive null.
    return Preconditions.checkNotNull(instance.interactor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
