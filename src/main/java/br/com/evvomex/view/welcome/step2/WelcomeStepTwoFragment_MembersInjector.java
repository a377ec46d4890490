/*
 * Sets a WelcomeStepTwoFragment's presenter field, either via injectMembers on an instance from
 * create, which asks its Provider for a value, or directly via the static injectPresenter.
 */
package br.com.evvomex.view.welcome.step2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeStepTwoFragment_MembersInjector
    implements MembersInjector<WelcomeStepTwoFragment> {
  private final Provider<WelcomeStepTwoPresenter> presenterProvider;

  public WelcomeStepTwoFragment_MembersInjector(
      Provider<WelcomeStepTwoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeStepTwoFragment> create(
      Provider<WelcomeStepTwoPresenter> presenterProvider) {
    return new WelcomeStepTwoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeStepTwoFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WelcomeStepTwoFragment instance,
      WelcomeStepTwoPresenter presenter) {
    // Plain field write, so the field can't be private; injecting twice keeps only the second
    // presenter.
    instance.presenter = presenter;
  }
}
