/*
 * Sets the presenter field of a SignupStepTwoFragment. injectMembers pulls a value from the
 * Provider on each call. The static injectPresenter lets a caller that already holds a presenter
 * assign it directly.
 */
package br.com.evvomex.view.signup.step2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupStepTwoFragment_MembersInjector
    implements MembersInjector<SignupStepTwoFragment> {
  private final Provider<SignupStepTwoPresenter> presenterProvider;

  public SignupStepTwoFragment_MembersInjector(
      Provider<SignupStepTwoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignupStepTwoFragment> create(
      Provider<SignupStepTwoPresenter> presenterProvider) {
    return new SignupStepTwoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignupStepTwoFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SignupStepTwoFragment instance, SignupStepTwoPresenter presenter) {
    // Plain field assignment, so the fragment's presenter field cannot be private, and a second
    // injection replaces the first value.
    instance.presenter = presenter;
  }
}
