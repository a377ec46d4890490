/*
 * Sets the presenter field of a SignupActivity. It uses either the stored Provider in
 * injectMembers or a ready SignupPresenter through the static injectPresenter that
 * DaggerSignupComponent uses.
 */
package br.com.evvomex.view.signup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
  private final Provider<SignupPresenter> presenterProvider;

  public SignupActivity_MembersInjector(Provider<SignupPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignupActivity> create(Provider<SignupPresenter> presenterProvider) {
    return new SignupActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignupActivity instance) {
    // The provider is queried on each injection, so it alone determines whether activities share
    // one presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SignupActivity instance, SignupPresenter presenter) {
    instance.presenter = presenter;
  }
}
