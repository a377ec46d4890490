/*
 * Sets the presenter field of a SplashScreenActivity. injectMembers takes a value from the stored
 * provider and routes it through the static injectPresenter. Code that already holds a presenter
 * can call injectPresenter directly, as the splash component does.
 */
package br.com.evvomex.view.launcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashPresenter> presenterProvider;

  public SplashScreenActivity_MembersInjector(Provider<SplashPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<SplashPresenter> presenterProvider) {
    return new SplashScreenActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // Calls get each time, so whether the same presenter comes back depends on the provider given
    // to create.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SplashScreenActivity instance, SplashPresenter presenter) {
    // Plain field write; it must be visible from this package, and a repeat call overwrites the
    // earlier presenter.
    instance.presenter = presenter;
  }
}
