/*
 * Sets the presenter field on a SignupStepThreeFragment. injectMembers pulls a new value from the
 * provider on each call. The static injectPresenter lets a component pass a presenter it has
 * already resolved.
 */
package br.com.evvomex.view.signup.step3;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SignupStepThreeFragment_MembersInjector
    implements MembersInjector<SignupStepThreeFragment> {
  private final Provider<SignupStepThreePresenter> presenterProvider;

  public SignupStepThreeFragment_MembersInjector(
      Provider<SignupStepThreePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignupStepThreeFragment> create(
      Provider<SignupStepThreePresenter> presenterProvider) {
    return new SignupStepThreeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignupStepThreeFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SignupStepThreeFragment instance, SignupStepThreePresenter presenter) {
    // This writes the field directly, so the fragment's presenter field must not be private.
    instance.presenter = presenter;
  }
}
