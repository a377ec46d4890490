/*
 * Runs the course timeline screen's actions: loading a course's programs, starting, dropping and
 * retaking a course. Each action first checks connectivity through NetworkUtils, and only when
 * online calls the interactor. Loading shows when that request is subscribed and hides on both
 * success and failure. Results go to the view held in mView. That field is null outside
 * bindView/unbindView, so every view call is null-safe and updates nothing once unbound. Request
 * subscriptions are added to compositeDisposable from BasePresenter, and failures pass through
 * catchError.
 */
package br.com.evvomex.view.courses.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.common.HttpStatusCode
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.model.CourseDetails
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.rest.response.DropCourseResponse
import br.com.evvomex.rest.response.RetakeCourseResponse
import br.com.evvomex.rest.response.StartCourseResponse
import br.com.evvomex.utils.NetworkUtils
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.timeline.router.CoursesTimelineRouter
import br.com.evvomex.view.home.BasePresenter
import br.com.evvomex.view.widgets.CustomToastType
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class CoursesTimelinePresenter(
        val analyticsManager: AnalyticsManager,
        val router: CoursesTimelineRouter,
        private val interactor: CoursesTimelineInteractor
) : BasePresenter() {

    companion object {
        val TAG = CoursesTimelinePresenter::class.java.simpleName
    }

    /**
     * Set by bindView and cleared by unbindView, so a request that finishes after unbinding still
     * runs its callbacks but reaches no view.
     */
    var mView: CoursesTimelineView? = null

    fun bindView(view: CoursesTimelineView) {
        this.mView = view
    }

    fun unbindView() {
        // BasePresenter's onStop runs before the view reference is dropped.
        super.onStop()
        this.mView = null
    }

    /**
     * Maps a failure to one reaction. A null error, or a non-HTTP error with no message, shows
     * nothing at all.
     */
    private fun catchError(error: Throwable?) {
        when (error) {
            is HttpException -> {
                val code = error.code()
                when (code) {
                    // A 500 response is handled like a missing user: noUserBehavior clears the
                    // session and opens login instead of showing a message.
                    HttpStatusCode.Server_Error.statusCode -> {
                        //noUserBehavior when there's an error on server
                        noUserBehavior()
                    }
                    HttpStatusCode.Forbidden.statusCode -> {
                        //expired token
                        mView?.showExpiredTokenDialog()
                    }
                    else -> {
                        // Any other status, e.g. 404 or 401, shows the generic network error
                        // string resource.
                        mView?.showMessage(R.string.default_network_error_msg, CustomToastType.Error)
                    }
                }
            }
            else -> {
                // Non-HTTP errors, such as an IOException, show their own message text.
                error?.message?.let {
                    mView?.showMessage(it, CustomToastType.Error)
                }
            }
        }
    }

    fun noUserBehavior() {
        // Preferences are cleared before routing, so the login screen opens with the old session
        // already gone.
        UserSession.getInstance().clearUserSharedPreferences()
        router.openLoginActivity()
    }

    @SuppressLint("CheckResult")
    fun loadCourseTimeline(context: Context, slug: String) {
        Log.d(TAG, "loadCourseTimeline")
        NetworkUtils.hasInternetConnection().subscribe({

            if (it) {

                // Loading is shown on subscription to the details request, not during the
                // connectivity check. For that reason the offline branch only needs to hide it.
                val disposable = interactor.getCourseDetails(slug).doOnSubscribe { mView?.showLoading(true) }
                        .subscribe({ packet: CourseDetails? ->

                            // GONE loading
                            mView?.showLoading(false)

                            // Only the programs reach the view. A null packet gives
                            // showCourseTimeline(null), the same as the offline branch.
                            mView?.showCourseTimeline(packet?.programs)

                        }, {

                            // GONE loading
                            mView?.showLoading(false)

                            catchError(it)

                        })

                compositeDisposable.add(disposable)

            } else {

                mView?.showLoading(false)
                // Offline, the view gets a null timeline first, then the no-connection dialog.
                mView?.showCourseTimeline(null)
                mView?.showNoConnectionDialog()

            }

        })
    }

    @SuppressLint("CheckResult")
    fun startCourse(course: CourseGeneral) {

        Log.d(TAG, "startCourse")

        // A course with a null slug does nothing: no connectivity check, request or message.
        course.slug?.let { slug ->
            NetworkUtils.hasInternetConnection().subscribe({

                if (it) {

                    val disposable = interactor.postStartCourse(slug = slug).doOnSubscribe { mView?.showLoading(true) }
                            .subscribe({ packet: StartCourseResponse ->

                                // GONE loading
                                mView?.showLoading(false)

                                // SUCCESS
                                if (!packet._id.isNullOrBlank() || !packet._id.isNullOrEmpty()) {
                                    // Runs when _id is non-null and non-empty. A null or empty _id
                                    // only hides loading, with no message.
                                    openCoursePrograms(course)
                                }

                            }, {

                                // GONE loading
                                mView?.showLoading(false)

                                catchError(it)

                            })

                    compositeDisposable.add(disposable)

                } else {

                    mView?.showLoading(false)
                    mView?.showNoConnectionDialog()

                }

            })
        }
    }

    /**
     * Passes the course fields to the fragment as string arguments under the fragment's own keys.
     * Start and retake both come here on success.
     */
    fun openCoursePrograms(course: CourseGeneral) {
        val bundle = Bundle()
        bundle.putString(CourseProgramsFragment.COURSE_SLUG, course.slug)
        bundle.putString(CourseProgramsFragment.COURSE_TITLE, course.title)
        bundle.putString(CourseProgramsFragment.COURSE_ID, course.id)
        bundle.putString(CourseProgramsFragment.COURSE_COLOR, course.color)
        router.switchContent(CourseProgramsFragment().apply { arguments = bundle }, true)
    }

    /**
     * Takes the slug directly, unlike start and retake. On a response whose course is non-null and
     * non-empty, the view navigates back. Otherwise only loading closes.
     */
    @SuppressLint("CheckResult")
    fun dropCourse(slug: String) {

        Log.d(TAG, "dropCourse")

        NetworkUtils.hasInternetConnection().subscribe({

            if (it) {

                val disposable = interactor.postDropCourse(slug).doOnSubscribe { mView?.showLoading(true) }
                        .subscribe({ packet: DropCourseResponse ->

                            // GONE loading
                            mView?.showLoading(false)

                            // SUCCESS
                            if (!packet.course.isNullOrBlank() || !packet.course.isNullOrEmpty()) {
                                mView?.backFragment()
                            }

                        }, {

                            // GONE loading
                            mView?.showLoading(false)

                            catchError(it)

                        })

                compositeDisposable.add(disposable)

            } else {

                mView?.showLoading(false)
                mView?.showNoConnectionDialog()
            }
        })
    }

    @SuppressLint("CheckResult")
    fun retakeCourse(course: CourseGeneral) {

        // As in startCourse, a null slug skips everything, including the log line placed inside
        // the let.
        course.slug?.let { slug ->

            Log.d(TAG, "retakeCourse")

            NetworkUtils.hasInternetConnection().subscribe({

                if (it) {

                    val disposable = interactor.postRetakeCourse(slug = slug).doOnSubscribe { mView?.showLoading(true) }
                            .subscribe({ packet: RetakeCourseResponse ->

                                // GONE loading
                                mView?.showLoading(false)

                                // SUCCESS
                                if (!packet.course.isNullOrBlank() || !packet.course.isNullOrEmpty()) {
                                    // Success is judged by the response's course field, then the
                                    // programs screen opens just as after starting a course.
                                    openCoursePrograms(course)
                                }

                            }, {

                                // GONE loading
                                mView?.showLoading(false)

                                catchError(it)

                            })

                    compositeDisposable.add(disposable)

                } else {

                    mView?.showLoading(false)
                    mView?.showNoConnectionDialog()

                }
            })
        }
    }

}
