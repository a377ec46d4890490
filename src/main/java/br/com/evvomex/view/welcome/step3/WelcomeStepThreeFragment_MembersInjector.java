/*
 * Sets a WelcomeStepThreeFragment's presenter field, either by injectMembers on an instance made
 * by create, which draws a value from its Provider, or through the static injectPresenter when the
 * caller already has a presenter.
 */
package br.com.evvomex.view.welcome.step3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeStepThreeFragment_MembersInjector
    implements MembersInjector<WelcomeStepThreeFragment> {
  private final Provider<WelcomeStepThreePresenter> presenterProvider;

  public WelcomeStepThreeFragment_MembersInjector(
      Provider<WelcomeStepThreePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeStepThreeFragment> create(
      Provider<WelcomeStepThreePresenter> presenterProvider) {
    return new WelcomeStepThreeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeStepThreeFragment instance) {
    // Each call draws from the provider anew; any sharing of presenters rests on that provider's
    // scoping.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WelcomeStepThreeFragment instance,
      WelcomeStepThreePresenter presenter) {
    instance.presenter = presenter;
  }
}
