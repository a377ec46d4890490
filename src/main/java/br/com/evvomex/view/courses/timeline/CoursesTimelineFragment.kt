/*
 * Shows one course's description, audience, ad badge and list of programs, and lets the user
 * start, leave or retake the course. The course arrives as a Parcelable argument under
 * COURSE_ITEM. initComponent reads it into course, styles the toolbar, binds the injected
 * presenter and sets up the list, and initData asks the presenter for the timeline and fills in
 * the fixed views. The presenter answers through the CoursesTimelineView callbacks at the end,
 * which page results into a ProgramAdapter, toggle the progress bar and show toasts. The presenter
 * is bound in initComponent and unbound in onDestroy, and course must be set before initListeners
 * or initData read it.
 */
package br.com.evvomex.view.courses.timeline

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.domain.exception.DownloadUrlIsEmptyException
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.Program
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.timeline.adapter.ProgramAdapter
import br.com.evvomex.view.courses.timeline.di.CoursesTimelineModule
import br.com.evvomex.view.courses.timeline.di.DaggerCoursesTimelineComponent
import br.com.evvomex.view.dialogs.leavecourse.LeaveCourseFragmentDialog
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import javax.inject.Inject

class CoursesTimelineFragment : BaseFragment(), CoursesTimelineView {

    companion object {
        val TAG = CoursesTimelineFragment::class.java.simpleName
        /**
         * Bundle key under which callers must put the CourseGeneral this screen displays.
         */
        var COURSE_ITEM = "COURSE_ITEM"
    }

    @Inject
    lateinit var presenter: CoursesTimelinePresenter
    /**
     * Stays null until a non-empty page arrives, and goes back to null on an empty result, so the
     * next non-empty result builds a fresh adapter.
     */
    var adapter: ProgramAdapter? = null
    /**
     * Set only in initComponent from the arguments; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var course: CourseGeneral

    override fun injectComponents() {
        DaggerCoursesTimelineComponent.builder()
                .homeComponent(mainComponent)
                .coursesTimelineModule(CoursesTimelineModule())
                .build()
                .inject(this)
    }

    override fun onDestroy() {
        // Unbinding before super stops the presenter from calling back into views that are being
        // torn down.
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_course_timeline, container, false)

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        arguments?.let {
            // The cast is non-null, so a bundle without a CourseGeneral under COURSE_ITEM throws
            // here.
            course = it.getParcelable<Parcelable>(COURSE_ITEM) as CourseGeneral
        }

        setTitleGradient(null as String?)
        course?.let {
            if (it != null) {
                it.title?.let {
                    setToolbarTitle(it)
                }
            }
            // Color.parseColor throws IllegalArgumentException on a null or unknown color string;
            // the catch then skips the gradient. Using the same color at both ends gives a flat
            // fill.
            try {
                setTitleGradient(
                        GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                intArrayOf(Color.parseColor(it.color), Color.parseColor(it.color))
                        )
                )
            } catch (e: Exception) {
            }
        }

        showActionBar(true)
        setHasOptionsMenu(false)
        presenter.bindView(this)
        showComponents(true)

        // The list is vertical and not fixed-size because pages are appended to it. Turning off
        // change animations stops items from flashing when they are rebound.
        view?.findViewById<RecyclerView>(R.id.fragment_course_timeline__recyclerview)?.apply {
            setHasFixedSize(false)
            val gridLayoutManager = LinearLayoutManager(this@CoursesTimelineFragment.context, LinearLayoutManager.VERTICAL, false)
            layoutManager = gridLayoutManager
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        }
    }

    /**
     * The click branches match the labels set in initData. A started, dropped course is retaken; a
     * started course that is still active asks for confirmation before leaving; an unstarted
     * course starts only for subscribers, and everyone else gets the blocked-content dialog.
     */
    override fun initListeners() {
        this.course?.let { course ->
            view!!.findViewById<Button>(R.id.fragment_course_timeline__button_action).setOnClickListener {
                if (course.isStarted()) {
                    if (course.isDropped()) {
                        this.presenter.retakeCourse(course)
                    } else {
                        showLeaveCourseFragmentDialog(course)
                    }
                } else {
                    if (UserSession.getInstance().userIsSubscriber()) {
                        this.presenter.startCourse(course)
                    } else {
                        showBlockedContentDialog()
                    }
                }
            }
        }
    }

    /**
     * Confirming drops the course by slug, and a null slug sends nothing. Cancelling does nothing.
     */
    fun showLeaveCourseFragmentDialog(course: CourseGeneral) {
        LeaveCourseFragmentDialog.getInstance(course, object : LeaveCourseFragmentDialog.ILeaveCourseListener {
            override fun onClickConfirm() {
                course.slug?.let {
                    presenter.dropCourse(it)
                }
            }

            override fun onClickCancel() {

            }
        }).also {
            // The dialog is shown in this screen's own fragment manager, tagged with its class
            // name, so it goes away with the screen when the activity clears a rebuilt back stack.
            it.show(childFragmentManager, it.javaClass.canonicalName)
        }
    }

    /**
     * A detached fragment (null context) or a course without a slug sends no request.
     */
    fun loadCourseTimeline() {
        context?.let { ctx ->
            course?.let {
                if (it != null) {
                    it.slug?.let {
                        presenter.loadCourseTimeline(ctx, it)
                    }
                }
            }
        }
    }

    override fun initData() {
        loadCourseTimeline()

        course?.let {
            view?.findViewById<TextView>(R.id.fragment_course_timeline__textview_description)?.apply {
                text = it.description
            }
            view?.findViewById<TextView>(R.id.fragment_course_timeline__textview_recommended)?.apply {
                text = it.recommendedTo
            }

            // Same three states as the click handler: dropped shows "return", started shows
            // "quit", unstarted shows "start".
            if (course.isStarted()) {
                if (course.isDropped()) {
                    view!!.findViewById<Button>(R.id.fragment_course_timeline__button_action).setText(getString(R.string.fragment_course_timeline__lbl_button_return_course))
                } else {
                    view!!.findViewById<Button>(R.id.fragment_course_timeline__button_action).setText(getString(R.string.fragment_course_timeline__lbl_button_quit_course))
                }
            } else {
                view!!.findViewById<Button>(R.id.fragment_course_timeline__button_action).setText(getString(R.string.fragment_course_timeline__lbl_button_start_course))
            }

            // Non-subscribers see a lock icon at the button's start edge, matching the blocked
            // dialog the click handler shows them.
            if (!UserSession.getInstance().userIsSubscriber()) {
                val drawable = context?.resources?.getDrawable(R.drawable.ic_icon_locker)
                view?.findViewById<Button>(R.id.fragment_course_timeline__button_action)?.apply {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
            }

            if (it.showAd) {
                // The result picks the badge. For example, 0 shows the "new" image, 5 shows
                // "coming soon", -1 hides the badge, and -3 makes it visible with whatever image
                // it already had.
                var position: Long = CourseAdapter.isCommingSoonCourse(it.startDate, it.adPromoteAfter, it.adPromoteUntil)
                if (position == 0L) {
                    view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).setImageResource(R.drawable.ic_course_new)
                } else if (position > 0L) {
                    view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).setImageResource(R.drawable.ic_course_coming_soon)
                } else if (position == -1L) {
                    view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).visibility = View.VISIBLE
                }
            } else {
                view!!.findViewById<ImageView>(R.id.fragment_course_timeline__imagead).visibility = View.GONE
            }
        }
    }

    /**
     * Messages are dropped when the fragment has no context, so late callbacks after detach show
     * nothing.
     */
    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.let {
            if (it != null) {
                CustomToast(it, defaultNetworkErrorMsg, error).show()
            }
        }
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.let {
            if (it != null) {
                CustomToast(it, message, error).show()
            }
        }
    }

    /**
     * Each call is one page of results. Null or empty discards the adapter and hides the list,
     * even after earlier pages. The first non-empty page gets an empty Program at index 0, so 12
     * programs become 13 items. Pages after that are appended without the extra entry.
     */
    override fun showCourseTimeline(programs: List<Program>?) {
        context ?: return
        view?.findViewById<RecyclerView>(R.id.fragment_course_timeline__recyclerview) ?: return
        if (programs == null || programs.isEmpty()) {
            adapter = null
            view!!.findViewById<RecyclerView>(R.id.fragment_course_timeline__recyclerview).visibility = View.GONE
        } else {
            if (adapter == null) {
                adapter = ProgramAdapter()
                val p = Program()
                val destinationList = programs.toMutableList()
                destinationList.add(0, p)
                adapter!!.items = destinationList
                view!!.findViewById<RecyclerView>(R.id.fragment_course_timeline__recyclerview).adapter = adapter
                view!!.findViewById<RecyclerView>(R.id.fragment_course_timeline__recyclerview).visibility = View.VISIBLE
                // Pages hold up to 20 programs, so a shorter page is taken as the last. With 12
                // programs hasMoreData becomes false; with 20 it stays as the adapter set it.
                if (programs.size < 20) adapter!!.hasMoreData = false
            } else {
                if (programs.size == 0) adapter!!.hasMoreData = false else {
                    if (programs.size < 20) adapter!!.hasMoreData = false
                    adapter!!.addMoreItemsToDateSet(programs.toMutableList())
                }
                view!!.findViewById<RecyclerView>(R.id.fragment_course_timeline__recyclerview).adapter = adapter
            }
        }
    }

    /**
     * Ignored while detached or before the layout holding the progress bar exists.
     */
    override fun showLoading(show: Boolean) {
        context ?: return
        view?.findViewById<ProgressBar>(R.id.fragment_course_timeline__progressbar) ?: return
        if (show) {
            view!!.findViewById<ProgressBar>(R.id.fragment_course_timeline__progressbar).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ProgressBar>(R.id.fragment_course_timeline__progressbar).visibility = View.GONE
        }
    }

    /**
     * Already-downloaded lessons, and lessons with an empty URL or a missing file, each get their
     * own message shown as a Warning. Every other throwable falls back to the generic network
     * message shown as an Error.
     */
    override fun catchException(exception: Throwable) {
        var stringResourceId = R.string.default_network_error_msg
        if (exception is LessonAlreadyDownloadedException) {
            stringResourceId = R.string.download_lesson_lesson_already_downloaded
        } else if (exception is DownloadUrlIsEmptyException || exception is FileNotFoundException) {
            stringResourceId = R.string.download_lesson_file_is_not_available
        }
        if (stringResourceId == R.string.default_network_error_msg) {
            showMessage(stringResourceId, CustomToastType.Error)
        } else {
            showMessage(stringResourceId, CustomToastType.Warning)
        }
    }
}
