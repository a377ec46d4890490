/*
 * Sets the presenter field of a HomeActivity. injectMembers pulls a fresh value from the stored
 * provider and passes it to the static injectPresenter, which any other caller that already holds
 * a presenter can use directly.
 */
package br.com.evvomex.view.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> presenterProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<HomePresenter> presenterProvider) {
    return new HomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HomeActivity instance, HomePresenter presenter) {
    // Direct field write, so presenter must be visible from this package; calling it again
    // replaces any earlier value.
    instance.presenter = presenter;
  }
}
