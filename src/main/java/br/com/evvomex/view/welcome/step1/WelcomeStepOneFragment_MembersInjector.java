/*
 * Sets a WelcomeStepOneFragment's presenter field, either through an instance from create whose
 * injectMembers pulls a value from its Provider, or straight through the static injectPresenter.
 */
package br.com.evvomex.view.welcome.step1;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeStepOneFragment_MembersInjector
    implements MembersInjector<WelcomeStepOneFragment> {
  private final Provider<WelcomeStepOnePresenter> presenterProvider;

  public WelcomeStepOneFragment_MembersInjector(
      Provider<WelcomeStepOnePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeStepOneFragment> create(
      Provider<WelcomeStepOnePresenter> presenterProvider) {
    return new WelcomeStepOneFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeStepOneFragment instance) {
    // Asks the provider on every call, so whether fragments share a presenter depends on that
    // provider's scoping.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WelcomeStepOneFragment instance,
      WelcomeStepOnePresenter presenter) {
    // Direct field write, so the fragment's presenter field can't be private; a second call
    // replaces the first presenter.
    instance.presenter = presenter;
  }
}
