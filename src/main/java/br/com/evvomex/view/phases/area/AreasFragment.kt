/*
 * Shows a horizontal list of areas for the level passed in the arguments and, for any level other
 * than the superior one, a horizontal list of the user's courses, each list filled through a
 * presenter that calls back into this view. initComponent reads the level, binds the presenter and
 * sets up both RecyclerViews. initData then asks the presenter for data, and showAreas and
 * showUserCourses later build adapters whose click streams open the next fragment. The presenter
 * stays bound from initComponent until onDestroyView, so any callback in between can reach the
 * layout.
 */
package br.com.evvomex.view.phases.area

import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.model.Area
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.enums.AreaLevels
import br.com.evvomex.utils.NumberUtils
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.CoursesFragment
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment
import br.com.evvomex.view.lesson.LessonsFragment
import br.com.evvomex.view.phases.area.adapter.AreaAdapter
import br.com.evvomex.view.phases.area.di.AreasModule
import br.com.evvomex.view.phases.area.di.DaggerAreasComponent
import br.com.evvomex.view.phases.subarea.SubAreasFragment
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import kotlinx.android.synthetic.main.fragment_areas.view.*

import javax.inject.Inject

class AreasFragment : BaseFragment(), AreasView {

    companion object {
        val TAG = AreasFragment::class.java.simpleName
        /**
         * Argument key for the level string; its value is compared with AreaLevels.SUPERIOR.value
         * to choose both the data loaded and where an area click leads.
         */
        val AREA_LEVEL = "AREA_LEVEL"
    }

    @Inject
    lateinit var presenter: AreasPresenter

    /**
     * Rebuilt on every showAreas call, so each delivered list replaces the previous adapter.
     */
    var adapter: AreaAdapter? = null
    var courseAdapter: CourseAdapter? = null
    /**
     * Stays null when no argument was given; then no areas are requested and the courses container
     * is shown.
     */
    var areaLevel: String? = null


    override fun injectComponents() {
        DaggerAreasComponent.builder()
            .homeComponent(mainComponent)
            .areasModule(AreasModule())
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_areas, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        arguments?.let { bundle ->
            areaLevel = bundle.getString(AREA_LEVEL)
        }


        setToolbarTitle("")
        showActionBar(false)
        setTitleGradient(null)
        setHasOptionsMenu(true)
        showActionBar(true)
        // Bound before initData runs so that the presenter's callbacks have a view to reach.
        presenter.bindView(this)

        requireView().fragment_areas__usercourses.setHasFixedSize(false)
        // Both lists scroll sideways, and change animations are turned off so that updated items
        // are not cross-faded.
        requireView().fragment_areas__usercourses.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (requireView().fragment_areas__usercourses?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        requireView().fragment_areas__areas.setHasFixedSize(false)
        requireView().fragment_areas__areas.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (requireView().fragment_areas__areas?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        // Applies the orientation layout once at creation, because onConfigurationChanged only
        // reports later changes.
        start()
    }

    private fun start() {
        updateHeaders()
    }

    override fun initListeners() {
        // Both this button and the "see courses" text open the same CoursesFragment.
        requireView().fragment_areas__button_find_course.setOnClickListener {
            switchContent(CoursesFragment(), true)
        }

        requireView().fragment_areas__textview_seecourses.setOnClickListener {
            switchContent(CoursesFragment(), true)
        }
    }

    override fun initData() {
        context?.let {
            // The areas request is made only when a level was supplied.
            areaLevel?.let { nivel -> presenter.loadAreas(it, nivel) }
            // The comparison is case-sensitive, because ignoreCase is false. A null areaLevel
            // gives false, so it goes to the else branch and still loads the user's courses.
            if (areaLevel.equals(AreaLevels.SUPERIOR.value, false)) {
                requireView().fragment_areas__container_courses.visibility = View.GONE
            } else {
                requireView().fragment_areas__container_courses.visibility = View.VISIBLE
                context?.let { ctxt ->
                    presenter.loadUserCourses(ctxt)
                }
            }
        }

        // The flag is saved only when the dialog's positive button is pressed, so the notice keeps
        // appearing until the user confirms it.
        if (!SharedPreferencesUtils.getInstance().getValue("MESSAGE_INFO_COURSES", false)) {
            messageInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here stops presenter results from reaching a view whose layout no longer
        // exists.
        presenter.unbindView()
    }

    /**
     * Hides the loader first, whatever the result.
     */
    override fun showUserCourses(courses: List<CourseGeneral>?) {
        showLoading(false)
        if (courses != null && context != null) {
            courseAdapter = CourseAdapter().apply {
                items = courses.toMutableList()
                // A course with a null or blank startedAt opens its timeline with the whole item.
                // Otherwise slug, id, title and color are passed to the programs screen. For
                // example, startedAt "" leads to the timeline.
                clickEvent?.subscribe { general ->
                    val bundle = Bundle()
                    if (general.startedAt.isNullOrBlank()) {
                        bundle.putParcelable(CoursesTimelineFragment.COURSE_ITEM, general)
                        switchContent(CoursesTimelineFragment(), true, bundle)
                    } else {
                        bundle.putString(CourseProgramsFragment.COURSE_SLUG, general.slug)
                        bundle.putString(CourseProgramsFragment.COURSE_ID, general.id)
                        bundle.putString(CourseProgramsFragment.COURSE_TITLE, general.title)
                        bundle.putString(CourseProgramsFragment.COURSE_COLOR, general.color)

                        switchContent(CourseProgramsFragment(), true, bundle)
                    }
                }
            }

            // For an empty list this block still installs an empty adapter and shows the list. The
            // check below then hides the list again and shows the "no courses" container. A null
            // list skips this block.
            requireView().fragment_areas__container_without_courses.visibility = View.GONE
            requireView().fragment_areas__usercourses.visibility = View.VISIBLE
            requireView().fragment_areas__usercourses.adapter = courseAdapter
        }

        if (courses == null || courses.isEmpty()) {
            requireView().fragment_areas__usercourses.visibility = View.GONE
            requireView().fragment_areas__container_without_courses.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateHeaders(newConfig)
    }

    /**
     * Defaults to the current configuration for the first call. An orientation that is neither
     * landscape nor portrait leaves the window and margins unchanged.
     */
    private fun updateHeaders(thisConfig: Configuration = resources.configuration) {
        if (thisConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes fullscreen, hides the surrounding components and removes the bottom
            // margin of the areas container.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            showComponents(false)
            val marginLayoutParams = requireView().fragment_areas__container_areas.layoutParams as ViewGroup.MarginLayoutParams?
            marginLayoutParams?.let {
                marginLayoutParams.bottomMargin = 0
            }

            marginLayoutParams?.let {
                marginLayoutParams.setMargins(0, 0, 0, 0)
            }
        } else if (thisConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            showComponents(true)
            val marginLayoutParams = requireView().fragment_areas__container_areas.layoutParams as ViewGroup.MarginLayoutParams?
            marginLayoutParams?.let {
                // Portrait restores a bottom gap of 60 dp, converted to pixels for the screen
                // density.
                marginLayoutParams.bottomMargin = NumberUtils.convertDpToPixel(60, context)
            }

            marginLayoutParams?.let {
                marginLayoutParams.setMargins(
                        0,
                        0,
                        0,
                        NumberUtils.convertDpToPixel(60, context))
            }
        }
    }

    override fun showAreas(areas: List<Area>?) {
        if (areas != null && context != null) {
            adapter = AreaAdapter().apply {
                items = areas.toMutableList()
                clickEvent?.subscribe { it ->
                    it?.let {
                        // Superior-level areas jump straight to the lessons, and other levels open
                        // their sub-areas. Both destinations receive the area under
                        // SubAreasFragment.AREA_ITEM.
                        if (it.level == AreaLevels.SUPERIOR.value) {
                            val bundle = Bundle()
                            bundle.putParcelable(SubAreasFragment.AREA_ITEM, it)
                            switchContent(LessonsFragment(), true, bundle)
                        } else {
                            val bundle = Bundle()
                            bundle.putParcelable(SubAreasFragment.AREA_ITEM, it)
                            switchContent(SubAreasFragment(), true, bundle)
                        }
                    }
                }
            }

            requireView().fragment_areas__areas.adapter = adapter
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Scales by horizontal dpi over the 160 baseline. For example, with xdpi 320, 10 dp gives
        // 10 × 2 = 20 px.
        return Math.round(dp * (resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    /* HELPERS */

    private fun messageInfo() {
        context?.let { context ->
            MaterialDialog.Builder(context)
                    .title("Temos novidades!")
                    .theme(Theme.LIGHT)
                    .content("Liberamos uma versão beta dos cursos. \nAgora você pode acompanhar o material obrigatório do seu curso quando estiver online, além de continuar fazendo download das aulas.\nFique ligado! Em breve teremos novas funcionalidades no app!")
                    .positiveText(R.string.label_ok)
                    .onPositive { _, _ ->
                        SharedPreferencesUtils.getInstance().save("MESSAGE_INFO_COURSES", true)
                    }.show()
        }
    }

    /**
     * Swaps the progress bar and the pager. It does nothing when the fragment has no context.
     */
    override fun showLoading(show: Boolean) {
        if (context == null) return

        if (show) {
            requireView().fragment_areas__progressbar?.let {
                requireView().fragment_areas__progressbar.visibility = View.VISIBLE
            }

            requireView().fragment_areas__viewpager?.let {
                requireView().fragment_areas__viewpager.visibility = View.GONE
            }

        } else {
            requireView().fragment_areas__progressbar?.let {
                requireView().fragment_areas__progressbar.visibility = View.GONE
            }

            requireView().fragment_areas__viewpager?.let {
                requireView().fragment_areas__viewpager.visibility = View.VISIBLE
            }
        }
    }

    /**
     * One overload takes a string resource id and the other takes literal text. Both are skipped
     * when the fragment is detached.
     */
    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.let {
            CustomToast(it, defaultNetworkErrorMsg, error).show()
        }
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.let {
            CustomToast(it, message, error).show()
        }
    }

}
