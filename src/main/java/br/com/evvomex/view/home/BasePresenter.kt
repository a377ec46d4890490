/*
 * Shares one CompositeDisposable with subclasses; onStop disposes every added subscription but
 * keeps the container reusable.
 */
package br.com.evvomex.view.home

import br.com.evvomex.model.interfaces.Presenter
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter: Presenter {

    val compositeDisposable = CompositeDisposable()

    override fun onStop() = compositeDisposable.clear()

}
