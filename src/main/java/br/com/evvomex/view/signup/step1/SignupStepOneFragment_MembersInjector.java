/*
 * Sets the presenter field of a SignupStepOneFragment. As a MembersInjector it takes a value from
 * its Provider on each injectMembers call. The component instead calls the static injectPresenter
 * directly, with a presenter it already holds.
 */
package br.com.evvomex.view.signup.step1;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupStepOneFragment_MembersInjector
    implements MembersInjector<SignupStepOneFragment> {
  private final Provider<SignupStepOnePresenter> presenterProvider;

  public SignupStepOneFragment_MembersInjector(
      Provider<SignupStepOnePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignupStepOneFragment> create(
      Provider<SignupStepOnePresenter> presenterProvider) {
    return new SignupStepOneFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignupStepOneFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SignupStepOneFragment instance, SignupStepOnePresenter presenter) {
    // Assigns the field directly, so the fragment's presenter field cannot be private, and any
    // earlier value is overwritten.
    instance.presenter = presenter;
  }
}
