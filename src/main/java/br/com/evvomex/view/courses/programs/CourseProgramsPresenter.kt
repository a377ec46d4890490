/*
 * Loads a course's programs for the screen and marks a program as selected. When a connection
 * exists, the server response is written to the local database through ProgramManager, and the
 * view receives a CourseLoad rebuilt from that database. Without a connection, the same shape is
 * built from the database alone, and the first stored program is treated as selected. A successful
 * selection triggers a fresh load, so both flows share the error mapping in catchError. Requests
 * are kept in compositeDisposable from BasePresenter. unbindView calls its onStop and drops the
 * view.
 */
package br.com.evvomex.view.courses.programs

import android.content.Context
import android.util.Log

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.CourseManager
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.model.CourseLoad
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.courses.programs.router.CourseProgramsRouter
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class CourseProgramsPresenter(
    val router: CourseProgramsRouter,
    val interactor: CourseProgramsInteractor
) : BasePresenter() {

    companion object {
        val TAG = CourseProgramsPresenter::class.java.simpleName
    }

    /**
     * Null while no view is bound. Every view call goes through ?., so results arriving after
     * unbindView are silently dropped.
     */
    private var mView: CourseProgramsView? = null

    fun bindView(view: CourseProgramsView) {
        mView = view

        Log.d(TAG, "attachView")
    }

    fun unbindView() {
        super.onStop()

        mView = null
    }

    /**
     * When courseId is non-null it becomes the id of the CourseLoad given to the view. When it is
     * null, CourseLoad's default id is kept.
     */
    fun loadCoursePrograms(context: Context, slug: String, courseId: String?) {
        NetworkUtils.hasInternetConnection().subscribe { hasConnection ->

            if (hasConnection) {
                Log.d(TAG, "loadCoursePrograms - from server")
                compositeDisposable.add(
                    interactor.getCoursePrograms(slug)
                        .doOnSubscribe { mView?.showLoading(true) }
                        .subscribe({ course ->
                            mView?.showLoading(false)

                            // The server's program list is stored per slug first. The view is
                            // later fed the copy read back from the database rather than the
                            // response list, so the online and offline paths produce the same
                            // data.
                            ProgramManager().insertEntitiesDatabase(context, course.programs, slug)

                            course?.selectedProgramObject?.id?.let {
                                ProgramManager().insertProgramContentDatabase(
                                    context,
                                    course.selectedProgramObject?.content,
                                    it
                                )
                            }

                            // The course shown is rebuilt rather than passed through. Start date
                            // and selected program come from the response, and programs come from
                            // the database. The selected program's content is also replaced by the
                            // copy just stored under its id.
                            val courseEntity = CourseLoad().apply {
                                this.startDate = course.startDate
                                courseId?.let {
                                    this.id = it
                                }
                                this.programs = ProgramManager().getEntitiesFromDatabase(
                                    context,
                                    slug
                                )

                                this.selectedProgramObject = course.selectedProgramObject

                                this.selectedProgramObject?.id?.let {
                                    this.selectedProgramObject?.content = ProgramManager().getProgramContentFromDatabase(context, it)
                                }
                            }

                            mView?.showCoursePrograms(courseEntity)
                        }) {
                            // The loading indicator is hidden before the error is turned into a
                            // dialog, a toast or a logout.
                            mView?.showLoading(false)
                            catchError(it)
                        })

            } else {
                mView?.showLoading(false)
                Log.d(TAG, "loadCoursePrograms - from localdatabase")
                val courseEntity = CourseLoad().apply {
                    courseId?.let {
                        this.id = it
                    }

                    // If no course is stored for this slug, startDate keeps CourseLoad's default.
                    CourseManager().getEntityBySlug(context, slug)?.let {
                        this.startDate = it.startDate
                    }

                    this.programs = ProgramManager().getEntitiesFromDatabase(
                        context,
                        slug
                    )

                    // Offline, the first stored program is shown as selected
                    if (this.programs?.isNotEmpty() == true) {
                        this.selectedProgramObject = this.programs?.get(0)

                        this.selectedProgramObject?.id?.let {
                            this.selectedProgramObject?.content =
                                ProgramManager().getProgramContentFromDatabase(context, it)
                        }
                    }
                }

                // Cached data is rendered first, and the no-connection dialog is then shown over
                // it.
                mView?.showCoursePrograms(courseEntity)
                mView?.showNoConnectionDialog()
            }
        }
    }

    /**
     * The Server_Error code is treated as a lost user: it clears the session and opens login.
     * Forbidden shows the expired-token dialog, and any other HTTP code shows the default network
     * error toast. Non-HTTP errors show their own message, and nothing at all when that message is
     * null.
     */
    private fun catchError(error: Throwable?) {
        if (error is HttpException) {
            when (error.code()) {
                HttpStatusCode.Server_Error.statusCode -> {
                    noUserBehavior()
                }
                HttpStatusCode.Forbidden.statusCode -> {
                    mView?.showExpiredTokenDialog()
                }
                else -> {
                    mView?.showMessage(
                        R.string.default_network_error_msg,
                        CustomToastType.Error
                    )
                }
            }
        } else {
            error?.message?.let {
                mView?.showMessage(it, CustomToastType.Error)
            }
        }
    }

    fun noUserBehavior() {
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }

    /**
     * After a successful mark, courseSlug and idCourse are reused to reload the programs, so the
     * screen reflects the server's new selection. If the response has ok false, only the loading
     * indicator is hidden.
     */
    fun markProgramAsSelected(context: Context, courseSlug: String, idCourse: String, idSelectedProgram: String) {
        Log.d(TAG, "markProgramAsSelected")

        NetworkUtils.hasInternetConnection().subscribe { hasConnection ->
            if (hasConnection) {
                compositeDisposable.add(
                    interactor.postMarkProgramAsSelected(idCourse, idSelectedProgram)
                        .doOnSubscribe { mView?.showLoading(true) }
                        .subscribe({
                            mView?.showLoading(false)
                            if (it.ok) {
                                loadCoursePrograms(context, courseSlug, idCourse)
                            }
                        }) {
                            mView?.showLoading(false)
                            catchError(it)
                        })

            } else {
                // Offline, no request is made and the selection is not recorded anywhere.
                mView?.showLoading(false)
                mView?.showNoConnectionDialog()
            }
        }
    }
}
