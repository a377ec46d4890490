package br.com.evvomex.view.search

import br.com.evvomex.model.Lesson
import br.com.evvomex.rest.ApiComm

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG = SearchInteractor::class.java.simpleName
    }

    /**
     * The request runs on the io pool and results arrive on the main thread; a null query or area
     * is sent as empty text.
     */
    fun search(query: String?, area: String?): Observable<List<Lesson>> {
        return apiComm.lessonService().search(query.orEmpty(), area.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

}
