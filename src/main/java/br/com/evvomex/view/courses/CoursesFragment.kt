/*
 * Shows three horizontal course lists (mini courses, courses and the "coursesant" section) and
 * fills them from a presenter that calls back through the CoursesView methods. injectComponents
 * supplies the presenter, and initComponent binds it to this fragment and sets up the three
 * RecyclerViews. initData then starts the load. Each show method replaces or clears one section's
 * adapter, and a tapped item opens CoursesTimelineFragment with that course. Every callback first
 * checks that the fragment still has a context or view, so late results after detaching are
 * dropped, and onDestroy unbinds the presenter.
 */
package br.com.evvomex.view.courses

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.domain.exception.DownloadUrlIsEmptyException
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.di.CoursesModule
import br.com.evvomex.view.courses.di.DaggerCoursesComponent
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import javax.inject.Inject

class CoursesFragment : BaseFragment(), CoursesView {

    /**
     * Used as the log tag in initComponent.
     */
    companion object {
        val TAG: String = CoursesFragment::class.java.simpleName
    }

    /**
     * Set only by inject in injectComponents; as a lateinit property, reading it before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: CoursesPresenter

    override fun injectComponents() {
        DaggerCoursesComponent
                .builder()
                .homeComponent(mainComponent)
                .coursesModule(CoursesModule())
                .build()
                .inject(this)
    }

    override fun onDestroy() {
        presenter.unbindView()

        super.onDestroy()
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_courses, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        setToolbarTitle(getString(R.string.fragment_courses_lbl_courses_title))
        showActionBar(true)
        setTitleGradient(null)
        setHasOptionsMenu(false)

        // Binding here lets the presenter call back into the show, loading and error methods
        // below.
        presenter.bindView(this)

        // Alterando a visibilidade de alguns componentes
        showComponents(true)

        // Recycleview
        requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini).setHasFixedSize(false)
        // All three lists scroll horizontally and are not reversed; setHasFixedSize(false) allows
        // their size to change with content, and turning off change animations stops updated items
        // from cross-fading.
        requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini)?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses)?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant)?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    override fun initListeners() {}

    /**
     * Returns without loading when the fragment is not attached, since the presenter needs a
     * Context.
     */
    fun loadCourses() {
        val context = this@CoursesFragment.context ?: return

        presenter.loadCourses(context)
    }

    override fun initData() {
        loadCourses()
    }

    /**
     * Takes a string resource id; both overloads silently drop the message when the fragment has
     * no context.
     */
    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        val context = this@CoursesFragment.context ?: return

        CustomToast(context, defaultNetworkErrorMsg, error).show()
    }

    override fun showMessage(message: String, error: CustomToastType) {
        val context = this@CoursesFragment.context ?: return

        CustomToast(context, message, error).show()
    }

    //region IMPLEMENTAÇÃO DA INTERFACE CoursesView
    var adapterMiniCourses: CourseAdapter? = null
    /**
     * Each of these adapters is recreated on every matching show call and reset to null when its
     * section has no data.
     */
    var adapterCourses: CourseAdapter? = null
    var adapterCoursesAnt: CourseAdapter? = null

    /**
     * Returns early when detached or when the mini list is not in the current view. A non-null,
     * non-empty list gets a new adapter, is shown, and also reveals the section container. A null
     * or empty list hides both the RecyclerView and its container LinearLayout.
     */
    override fun showMiniCourses(coursesList: List<CourseGeneral>?) {
        // Section mini courses
        if (this@CoursesFragment.context == null ||
                this@CoursesFragment.view?.findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini) == null) return

        if (coursesList != null && !coursesList.isEmpty()) {
            adapterMiniCourses = CourseAdapter()
            // toMutableList hands the adapter its own copy, so later changes to the caller's list
            // do not reach it.
            adapterMiniCourses?.items = coursesList.toMutableList()
            adapterMiniCourses?.clickEvent?.subscribe {
                // Null click items are ignored.
                if (it != null) {
                    openCourseDetails(it)
                }
            }

            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini).adapter = adapterMiniCourses
            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.fragment_courses__container_mini).visibility = View.VISIBLE

            // For example, 12 items call setHasMoreData(false), while 20 or more leave the
            // adapter's own default in place.
            if (coursesList.size < 20) {
                adapterMiniCourses?.setHasMoreData(false)
            }

        } else {
            adapterMiniCourses = null
            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_mini).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.fragment_courses__container_mini).visibility = View.GONE
        }
    }

    /**
     * Same flow as showMiniCourses, applied to the courses RecyclerView and its container.
     */
    override fun showCourses(coursesList: List<CourseGeneral>?) {
        // Section courses
        if (this@CoursesFragment.context == null ||
                this@CoursesFragment.view?.findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses) == null) return

        if (coursesList != null && !coursesList.isEmpty()) {
            adapterCourses = CourseAdapter()
            adapterCourses?.items = coursesList.toMutableList()
            adapterCourses?.clickEvent?.subscribe {
                if (it != null) {
                    openCourseDetails(it)
                }
            }

            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses).adapter = adapterCourses
            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.fragment_courses__container_courses).visibility = View.VISIBLE

            if (coursesList.size < 20) {
                adapterCourses?.setHasMoreData(false)
            }

        } else {
            adapterCourses = null
            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_courses).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.fragment_courses__container_courses).visibility = View.GONE
        }
    }

    /**
     * Same flow as showMiniCourses, applied to the coursesant RecyclerView and its container.
     */
    override fun showCoursesAnt(coursesList: List<CourseGeneral>?) {
        // Section courses
        if (this@CoursesFragment.context == null ||
                this@CoursesFragment.view?.findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant) == null) return

        if (coursesList != null && !coursesList.isEmpty()) {
            adapterCoursesAnt = CourseAdapter()
            adapterCoursesAnt?.items = coursesList.toMutableList()
            adapterCoursesAnt?.clickEvent?.subscribe {
                if (it != null) {
                    openCourseDetails(it)
                }
            }

            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant).adapter = adapterCoursesAnt
            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.fragment_courses__container_coursesant).visibility = View.VISIBLE

            if (coursesList.size < 20) {
                adapterCoursesAnt?.setHasMoreData(false)
            }

        } else {
            adapterCoursesAnt = null
            requireView().findViewById<RecyclerView>(R.id.fragment_courses__recyclerview_coursesant).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.fragment_courses__container_coursesant).visibility = View.GONE
        }
    }

    /**
     * The course travels as a Parcelable under CoursesTimelineFragment.COURSE_ITEM, where the
     * timeline fragment reads it back.
     */
    override fun openCourseDetails(course: CourseGeneral) {
        val args = Bundle().apply {
            putParcelable(CoursesTimelineFragment.COURSE_ITEM, course)
        }

        switchContent(CoursesTimelineFragment(), true, args)
    }

    /**
     * Skips the call when detached or when the progress bar is absent; otherwise it shows the bar
     * or removes it from layout with GONE.
     */
    override fun showLoading(show: Boolean) {
        if (this@CoursesFragment.context == null ||
                this@CoursesFragment.view?.findViewById<ProgressBar>(R.id.fragment_courses__progressbar) == null) return

        if (show) {
            requireView().findViewById<ProgressBar>(R.id.fragment_courses__progressbar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.fragment_courses__progressbar).visibility = View.GONE
        }
    }

    /**
     * FileNotFoundException here is the br.com.evvomex.domain.exception type, so a
     * java.io.FileNotFoundException falls through to the default network message. For example,
     * DownloadUrlIsEmptyException resolves to the file-not-available string.
     */
    override fun catchException(exception: Throwable) {
        val message: Int = when {
            exception is LessonAlreadyDownloadedException -> R.string.download_lesson_lesson_already_downloaded
            exception is DownloadUrlIsEmptyException -> R.string.download_lesson_file_is_not_available
            exception is FileNotFoundException -> R.string.download_lesson_file_is_not_available
            else -> R.string.default_network_error_msg
        }

        // Only the default network message is shown as an Error toast. The three download-related
        // messages are shown as Warning toasts.
        when (message) {
            R.string.default_network_error_msg -> showMessage(message, CustomToastType.Error)
            else -> showMessage(message, CustomToastType.Warning)
        }
    }

    //endregion
}
