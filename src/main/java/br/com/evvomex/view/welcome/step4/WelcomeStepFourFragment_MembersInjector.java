/*
 * Places a WelcomeStepFourPresenter into a WelcomeStepFourFragment, either taken from a provider
 * through injectMembers or passed straight to the static injectPresenter.
 */
package br.com.evvomex.view.welcome.step4;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeStepFourFragment_MembersInjector
    implements MembersInjector<WelcomeStepFourFragment> {
  private final Provider<WelcomeStepFourPresenter> presenterProvider;

  public WelcomeStepFourFragment_MembersInjector(
      Provider<WelcomeStepFourPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeStepFourFragment> create(
      Provider<WelcomeStepFourPresenter> presenterProvider) {
    return new WelcomeStepFourFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeStepFourFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      WelcomeStepFourFragment instance, WelcomeStepFourPresenter presenter) {
    // Assigns the field directly, so the fragment's presenter field must be visible from this
    // package; a null presenter is stored as is.
    instance.presenter = presenter;
  }
}
