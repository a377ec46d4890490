/*
 * Sets WelcomeActivity's presenter field. injectMembers pulls a value from the provider on each
 * call, while the static injectPresenter assigns a presenter the caller already holds, as
 * DaggerWelcomeComponent does.
 */
package br.com.evvomex.view.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<WelcomePresenter> presenterProvider;

  public WelcomeActivity_MembersInjector(Provider<WelcomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<WelcomePresenter> presenterProvider) {
    return new WelcomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WelcomeActivity instance, WelcomePresenter presenter) {
    // A direct field write, so presenter must not be private in WelcomeActivity.
    instance.presenter = presenter;
  }
}
