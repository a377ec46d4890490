/*
 * Fetches the lessons for a slug from the API service. The request runs on the IO scheduler and
 * the list is delivered on the Android main thread.
 */
package br.com.evvomex.view.lesson

import br.com.evvomex.model.Lesson
import br.com.evvomex.rest.ApiComm

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LessonsInteractor(val apiComm: ApiComm) {

    private companion object {
        val TAG: String = LessonsInteractor::class.java.simpleName
    }

    fun getLessons(slug: String): Observable<List<Lesson>> = apiComm.lessonService()
            .list(slug)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
}
