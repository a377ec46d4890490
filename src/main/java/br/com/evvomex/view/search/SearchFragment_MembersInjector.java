/*
 * Fills the presenter field of a SearchFragment with a SearchPresenter. It does this either from a
 * stored Provider through injectMembers, or directly through the static injectPresenter, which the
 * search component calls.
 */
package br.com.evvomex.view.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchPresenter> presenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<SearchPresenter> presenterProvider) {
    return new SearchFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Each call asks the provider again, so whether fragments share one presenter depends on the
    // provider passed to create.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SearchFragment instance, SearchPresenter presenter) {
    instance.presenter = presenter;
  }
}
