/*
 * Sets the presenter field of a ForgotPasswordActivity. The instance method asks its provider for
 * a presenter on every call, while the static helper takes a presenter that has already been
 * built.
 */
package br.com.evvomex.view.forgotpassword;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<ForgotPasswordPresenter> presenterProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<ForgotPasswordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<ForgotPasswordPresenter> presenterProvider) {
    return new ForgotPasswordActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ForgotPasswordActivity instance, ForgotPasswordPresenter presenter) {
    // Writes the field directly, so the field must be visible from this package, and any value
    // already there is overwritten.
    instance.presenter = presenter;
  }
}
