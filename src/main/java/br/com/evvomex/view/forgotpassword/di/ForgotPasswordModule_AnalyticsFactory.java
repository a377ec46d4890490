/*
 * Supplies an AnalyticsManager by calling the module's analytics method with a Context taken from
 * a provider. get delegates to provideInstance, which resolves the context and passes it to
 * proxyAnalytics; create is the static constructor used when the component is wired. Nothing is
 * cached here, so each get calls the module again.
 */
package br.com.evvomex.view.forgotpassword.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final ForgotPasswordModule module;

  private final Provider<Context> contextProvider;

  public ForgotPasswordModule_AnalyticsFactory(
      ForgotPasswordModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(
      ForgotPasswordModule module, Provider<Context> contextProvider) {
    return proxyAnalytics(module, contextProvider.get());
  }

  public static ForgotPasswordModule_AnalyticsFactory create(
      ForgotPasswordModule module, Provider<Context> contextProvider) {
    return new ForgotPasswordModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(ForgotPasswordModule instance, Context context) {
    // If the module returns null, this throws NullPointerException with this message instead of
    // handing null to callers.
    return Preconditions.checkNotNull(
        instance.analytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
