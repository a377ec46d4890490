/*
 * Loads the course catalogue and splits it into three lists for a CoursesView: mini courses,
 * regular courses that CourseAdapter.isAntCourse rejects, and regular courses it accepts.
 * loadCourses picks the source by connectivity, using the interactor when online and the local
 * database otherwise. It then runs getCoursesByKind three times over the same data and hands each
 * result to the view. The view must be attached with bindView before results arrive.
 */
package br.com.evvomex.view.courses

import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.manager.CourseManager
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.enums.CoursesKind
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.router.CoursesRouter
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import java.util.ArrayList
import java.util.HashMap

class CoursesPresenter(
    val analyticsManager: AnalyticsManager,
    val router: CoursesRouter,
    private val interactor: CoursesInteractor
) : BasePresenter() {

    /**
     * Null while no view is bound. Every callback reaches it through a safe call, so a response
     * that arrives after unbindView is dropped silently.
     */
    var mView: CoursesView? = null
    
    companion object {
        val TAG: String = CoursesPresenter::class.java.simpleName
    }

    fun bindView(view: CoursesView) {
        this.mView = view
    }

    fun unbindView() {
        // BasePresenter's onStop runs before the view reference is released.
        super.onStop()
        this.mView = null
    }

    /**
     * An HttpException with the Server_Error code ends the session, and one with Forbidden asks
     * for the expired-token dialog. Any other HTTP code shows the generic network message. A
     * non-HTTP error shows its own message only if it has one, so a null throwable or a null
     * message shows nothing.
     */
    private fun catchError(throwable: Throwable?) {
        if (throwable is HttpException) {
            val errorCode = throwable.code()
            when {
                errorCode == HttpStatusCode.Server_Error.statusCode -> noUserBehavior()
                errorCode == HttpStatusCode.Forbidden.statusCode -> mView?.showExpiredTokenDialog()
                else -> mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
            }
        }else {
            throwable?.message?.let {
                mView?.showMessage(it, CustomToastType.Error)
            }
        }
    }

    /**
     * Clears the stored user preferences, then opens login through the router. It is reached on a
     * Server_Error response.
     */
    fun noUserBehavior() {
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }

    // With verifyIsAnt set, discardAnt keeps only courses that are not ant courses; otherwise only ant courses are kept.
    private fun getCoursesByKind(allCourses: List<CourseGeneral>, kind: CoursesKind, verifyIsAnt: Boolean, discardAnt: Boolean): MutableList<CourseGeneral>? {
        // Only the key kind.value is ever used, so the map works as one lazily created list for
        // the requested kind.
        val hashMap = HashMap<String, ArrayList<CourseGeneral>?>()
        for (course in allCourses) {
            when {
                hashMap.containsKey(kind.value) -> {
                    val tempList = hashMap[kind.value]
                    // Kind comparison ignores case.
                    if(tempList != null && course.kind.equals(kind.value, true)) {
                        when {
                            verifyIsAnt -> {
                                // With verifyIsAnt set, a course whose startDate is null is never
                                // kept, whatever discardAnt says.
                                course.startDate?.also {
                                    when {
                                        CourseAdapter.isAntCourse(course.year, it) -> {
                                            if(!discardAnt) {
                                                tempList.add(course)
                                            }
                                        }
                                        discardAnt -> {
                                            tempList.add(course)
                                        }
                                    }
                                }
                            }
                            else -> {
                                tempList.add(course)
                            }
                        }
                    }
                    hashMap[kind.value] = tempList
                }
                // The first course that passes the filters creates the list. A matching course
                // rejected by the ant check leaves the key absent, so a later course can still
                // create it.
                course.kind.equals(kind.value, true) -> {
                    when {
                        verifyIsAnt -> {
                            course.startDate?.let {
                                when {
                                    CourseAdapter.isAntCourse(course.year, it) -> {
                                        if (!discardAnt) {
                                            val list = ArrayList<CourseGeneral>()
                                            list.add(course)
                                            hashMap[kind.value] = list
                                        }
                                    }
                                    discardAnt -> {
                                        val list = ArrayList<CourseGeneral>()
                                        list.add(course)
                                        hashMap[kind.value] = list
                                    }
                                }
                            }
                        }
                        else -> {
                            val list = ArrayList<CourseGeneral>()
                            list.add(course)
                            hashMap[kind.value] = list
                        }
                    }
                }
            }
        }
        // The result is sorted ascending by order. It is null rather than empty when nothing was
        // kept, for example on empty input, or when every regular course passes the ant check and
        // discardAnt is set.
        return hashMap[kind.value]?.sortedBy { it.order }?.toMutableList()
    }

    fun loadCourses(context: Context) {
        // Connectivity decides only the source; both branches filter the catalogue the same way.
        NetworkUtils.hasInternetConnection().subscribe { hasConnection ->
            if(hasConnection) {
                Log.d(TAG, "loadCourses - from server")
                // Loading is shown on subscribe and hidden in both the success and the error
                // callback.
                val disposable = interactor.loadCourses()
                    .doOnSubscribe { mView?.showLoading(true) }
                    .subscribe({ allCourses ->
                        mView?.showLoading(false)
                        val miniCoursesList = getCoursesByKind(allCourses, CoursesKind.MINI, false, false)
                        // With discardAnt set, courses the ant check rejects go to showCourses.
                        // The next call, with discardAnt false, collects the accepted ones for
                        // showCoursesAnt.
                        val regularCoursesListUpToThisYear = getCoursesByKind(allCourses, CoursesKind.REGULAR,true, true)
                        val regularCoursesListDownThisYear =  getCoursesByKind(allCourses, CoursesKind.REGULAR,true, false)

                        mView?.showCourses(regularCoursesListUpToThisYear)
                        mView?.showMiniCourses(miniCoursesList)
                        mView?.showCoursesAnt(regularCoursesListDownThisYear)
                    }, { throwable ->
                        mView?.showLoading(false)
                        catchError(throwable)
                    })

                // Tracked in BasePresenter's compositeDisposable with the presenter's other
                // subscriptions.
                compositeDisposable.add(disposable)
            } else {
                Log.d(TAG, "loadCourses - from localDatabase")
                // No request runs offline, so loading is switched off directly.
                mView?.showLoading(false)
                // A null database result becomes an empty list, so all three lists handed to the
                // view are then null.
                val allCourses: List<CourseGeneral> = CourseManager().getEntitiesFromDatabase(context) ?: emptyList()

                val miniCoursesList = getCoursesByKind(allCourses, CoursesKind.MINI, false, false)
                val regularCoursesListUpToThisYear = getCoursesByKind(allCourses, CoursesKind.REGULAR,true, true)
                val regularCoursesListDownThisYear =  getCoursesByKind(allCourses, CoursesKind.REGULAR,true, false)

                mView?.showCourses(regularCoursesListUpToThisYear)
                mView?.showMiniCourses(miniCoursesList)
                mView?.showCoursesAnt(regularCoursesListDownThisYear)
            }
        }
    }
}
