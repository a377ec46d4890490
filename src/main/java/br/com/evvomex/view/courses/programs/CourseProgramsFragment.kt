/*
 * Shows a course's selected program as swipeable pages, one page per subject area of its lessons
 * and exercises. The presenter is bound in initComponent and unbound in onDestroyView, and
 * initData asks it to load the course programs. The presenter answers through showCoursePrograms,
 * which switches the not-available and review panels and groups the program's content by area
 * slug. orderManually turns those groups into ProgramDetailsFragment pages: first in the order of
 * AreasPresenter.subjetList, then any leftover areas. The menu's action view shows the program
 * position and count, and it opens a program chooser whose selection goes back through the
 * presenter.
 */
package br.com.evvomex.view.courses.programs

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import br.com.evvomex.R
import br.com.evvomex.application.UserSession
import br.com.evvomex.model.CourseLoad
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.Program
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.utils.DateFunctions
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramFragmentDialog
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.courses.programs.di.CourseProgramsModule
import br.com.evvomex.view.courses.programs.di.DaggerCourseProgramsComponent
import br.com.evvomex.view.phases.area.AreasPresenter
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import java.text.SimpleDateFormat
import java.util.TimeZone

import javax.inject.Inject

/**
 * Acts as the CourseProgramsView that the presenter drives through showCoursePrograms, showLoading
 * and the showMessage overloads.
 */
class CourseProgramsFragment : BaseFragment(), CourseProgramsView {

    /**
     * Filled in by injectComponents; reading it before then throws
     * UninitializedPropertyAccessException, as for any lateinit property.
     */
    @Inject lateinit var presenter: CourseProgramsPresenter
    var courseSlug: String? = null
    /**
     * Counter label inside the menu action view; it stays null until onCreateOptionsMenu runs, so
     * showCoursePrograms only updates the counter once the menu exists.
     */
    var course_programs_menu__programs: TextView? = null
    var courseTitle: String? = null
    /**
     * Set from the last loaded CourseLoad; orderManually packs it into every page's arguments, and
     * the chooser dialog reads its selected program id.
     */
    var course: CourseLoad? = null
    var courseColor: String? = null
    var courseId: String? = null
    var programs: List<Program>? = null

    override fun injectComponents() {
        DaggerCourseProgramsComponent.builder()
            .homeComponent(mainComponent)
            .courseProgramsModule(CourseProgramsModule())
            .build()
            .inject( this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.fragment_course_programs, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        // Each value is read under the companion keys, and a key that is absent leaves its field
        // null.
        arguments?.let {
            courseSlug = it.getString(COURSE_SLUG)
            courseTitle = it.getString(COURSE_TITLE)
            courseId = it.getString(COURSE_ID)
            courseColor = it.getString(COURSE_COLOR)
        }

        // Cleared first, so a null title or a color that fails to parse leaves no gradient behind.
        setTitleGradient(null)
        courseTitle?.let {
            setToolbarTitle(it)
            // Both stops use the same color, which gives a solid fill. A missing or unparsable
            // courseColor makes Color.parseColor throw; the empty catch swallows it and only the
            // plain title stays.
            try {
                val gradientMain: GradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(courseColor), Color.parseColor(courseColor))
                )
                setTitleGradient(gradientMain)
            } catch ( e: Exception ) {}
        }

        setHasOptionsMenu(true)
        showActionBar(true)

        presenter.bindView(this)
    }

    override fun initData() {

        // Loading starts only while attached and with a slug; courseId may be null and is passed
        // on as is.
        context?.let {
            courseSlug?.let { slug ->
                presenter.loadCoursePrograms(it, slug, courseId)
            }
        }
    }

    override fun initListeners() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }

    override fun showCoursePrograms(courseLoad: CourseLoad?) {

        // A null courseLoad changes nothing, and the pager keeps its current adapter.
        courseLoad?.let { courseLoaded ->
            course = courseLoaded
            programs = courseLoaded.programs
            // Stays null when there is no selected program, when the not-available branch is
            // taken, or when no item has a type; orderManually then returns an empty list, so the
            // pager gets no pages.
            var map: HashMap<String, ArrayList<ProgramContent>>? = null

            course?.let { course ->

                // Get Program
                course.selectedProgramObject?.let { program ->

                    val isComingSoonDays = CourseAdapter.isCommingSoonCourse(
                        course.startDate,
                        course.adPromoteAfter,
                        course.adPromoteUntil
                    )

                    // The not-available panel appears only when both conditions hold. An
                    // unavailable program whose coming-soon check returns a negative number goes
                    // to the else branch, and its content is still grouped into pages.
                    if( !program.isAvailable && isComingSoonDays >= 0 ) {
                        requireView().findViewById<LinearLayout>(
                            R.id.fragment_course_programs__noavailable
                        ).visibility = View.VISIBLE

                        requireView().findViewById<LinearLayout>(
                            R.id.fragment_course_programs__review
                        ).visibility = View.GONE

                        course.startDate?.let { startString ->

                            val input = SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" )
                            // The 'Z' in the pattern is a quoted literal and sets no zone, so
                            // setting UTC here is what makes the parsed time count as UTC.
                            input.timeZone = TimeZone.getTimeZone("UTC")

                            // On a parse failure the catch is empty, and the start label keeps
                            // whatever text it had.
                            try {
                                val date = input.parse(startString)
                                ( date?.let { dateParsed ->
                                    requireView().findViewById<TextView>(
                                        R.id.fragment_course_programs__textview_startin
                                    ).text = getString( R.string.fragment_course_programs__lbl_coursestart, DateFunctions.getDateByString(dateParsed, "dd/MM")  )
                                })
                            } catch( e: Exception ) { }
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(
                            R.id.fragment_course_programs__noavailable
                        ).visibility = View.GONE

                        if ( program.isReview)  {
                            requireView().findViewById<LinearLayout>(
                                R.id.fragment_course_programs__review
                            ).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(
                                R.id.fragment_course_programs__review
                            ).visibility = View.GONE
                        }

                        // The label reads position over count; for example, a selected program
                        // that is third of five gives "3/5".
                        course_programs_menu__programs?.let {
                            it.text = "${getProgramPosition(programs, program)}/${programs?.size.toString()}"
                        }

                        // Puts the selected program's items into the map keyed by area slug,
                        // keeping the items' original order inside each list.
                        program.content?.let { content ->
                            for (item in content) {
                                item.type?.let { type ->
                                    if (map == null) {
                                        map = HashMap<String, ArrayList<ProgramContent>>()
                                    }

                                    map?.let {
                                        // Types are compared without regard to case against the
                                        // simple class names of Lesson and Exercise. Items of any
                                        // other type, and items with no area slug, get no page.
                                        if (
                                            type.equals(Lesson::class.java.simpleName, true) ||
                                            type.equals(Exercise::class.java.simpleName, true)
                                        ) {

                                            item.area?.slug?.also { areaSlug ->
                                                if (it.containsKey(areaSlug)) {
                                                    it[areaSlug]?.let { itContent ->
                                                        itContent.add(item)
                                                        it[areaSlug] = itContent
                                                    }
                                                } else if (!it.containsKey(areaSlug)) {
                                                    it[areaSlug]?.let { itContent ->
                                                        itContent.add(item)
                                                        it[areaSlug] = itContent
                                                    } ?: run {
                                                        it[areaSlug] = arrayListOf(item)
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A new adapter is built on every load, so picking another program replaces all the
            // pages.
            val mAdapter = TabPagerAdapter(
                orderManually(map),
                childFragmentManager
            )

            // Leaves a 16dp gap between neighbouring pages, converted through dpToPx.
            requireView().findViewById<ViewPager>(
                R.id.fragment_course_programs__viewpager
            ).pageMargin = dpToPx(16)

            requireView().findViewById<ViewPager>(
                R.id.fragment_course_programs__viewpager
            ).adapter = mAdapter
        }
    }

    /**
     * Returns the 1-based position of the program whose id matches without regard to case. Entries
     * with a null id are not counted, so for ids [a, null, b] a selected b gives "2". It returns
     * "1" when the list is null, the selected id is null or nothing matches.
     */
    private fun getProgramPosition(programs: List<Program>?, program: Program): String {
        programs?.let {
            var i = 1
            for (p in it) {
                p.id?.let { idprogram ->
                    program.id?.let { itId ->
                        if (idprogram.equals(itId, true)) {
                            return i.toString()
                        } else i++
                    }
                }
            }
        }
        return "1"
    }

    /**
     * Empties the given map as it goes: each key it handles is removed, so the caller's map is
     * changed. For example, with a subject list [x, y, z] and a map holding y and q, the pages
     * come out as y then q.
     */
    fun orderManually(contentGroup: HashMap<String, ArrayList<ProgramContent>>?): ArrayList<BaseFragment> {
        val subjectList: ArrayList<BaseFragment> = ArrayList()

        contentGroup?.let {
                if( !it.isEmpty() ) {
                    // Taken from the front one by one, and each subject in turn either yields a
                    // page or is skipped when the map has no group for it.
                    val subjects = AreasPresenter.subjetList()
                    while (subjects.size > 0) {
                        val s = subjects[0]
                        it[s]?.let { programContentToFragment ->
                            val bundleObjectConverted = Bundle()
                            bundleObjectConverted.putParcelable(
                                ProgramDetailsFragment.COURSE_ITEM,
                                course
                            )
                            bundleObjectConverted.putParcelableArrayList(
                                ProgramDetailsFragment.CONTENT_ITEMS,
                                programContentToFragment
                            )
                            val fragment: BaseFragment = ProgramDetailsFragment()
                            fragment.setArguments(bundleObjectConverted)
                            subjectList.add(fragment)
                        }
                        // Removed here so that the loop after this one sees only areas missing
                        // from the subject list.
                        it.remove(s)
                        subjects.removeAt(0)
                    }

                    if (it.size > 0) {
                        // Leftover areas are added in HashMap iteration order, which has no set
                        // order.
                        for ((_, v) in it.entries) {
                            val bundleObjectConverted = Bundle()
                            bundleObjectConverted.putParcelable(
                                ProgramDetailsFragment.COURSE_ITEM,
                                course
                            )
                            bundleObjectConverted.putParcelableArrayList(
                                ProgramDetailsFragment.CONTENT_ITEMS,
                                v
                            )
                            val fragment: BaseFragment = ProgramDetailsFragment()
                            fragment.setArguments(bundleObjectConverted)
                            subjectList.add(fragment)
                        }
                    }
                }
        }
        return subjectList
    }

    private fun dpToPx(dp: Int): Int {
        // Scales by the screen's measured horizontal dpi over 160 instead of
        // displayMetrics.density; for example, an xdpi of 320 turns 16dp into 32px.
        return Math.round(dp * (resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    override fun showLoading(show: Boolean) {
        // Returns at once when the fragment is not attached to a context.
        context ?: return
        // The spinner and the pager swap visibility, so only one of them shows at a time.
        if (show) {
            requireView().findViewById<ProgressBar>(R.id.fragment_course_programs__progressbar)?.visibility = View.VISIBLE
            requireView().findViewById<ViewPager>(R.id.fragment_course_programs__viewpager)?.visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.fragment_course_programs__progressbar)?.visibility = View.GONE
            requireView().findViewById<ViewPager>(R.id.fragment_course_programs__viewpager)?.visibility = View.VISIBLE
        }
    }

    /**
     * This overload takes a string resource id; the next one takes ready-made text. Both do
     * nothing when detached.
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

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Cleared before inflating so items are not added twice when the menu is built again; the
        // counter label is then looked up again from the new action view.
        menu.clear()
        menuInflater.inflate(R.menu.course_programs_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)

        val item = menu.findItem(R.id.course_programs_menu__programs)
        val menuActionView = item.actionView
        course_programs_menu__programs = menuActionView?.findViewById(
            R.id.view_menu_programs__textview_title
        )

        menuActionView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {

                // Non-subscribers get the blocked-content dialog and never reach the program
                // chooser.
                if (!UserSession.getInstance().userIsSubscriber()) {
                    showBlockedContentDialog()
                } else {
                    showChooseProgramsFragmentDialog()
                }
            }
        })
    }

    /**
     * The dialog gets the current program id and the program list. Its callback reaches the
     * presenter only when the chosen option differs from the current program and context, slug and
     * course id are all present.
     */
    fun showChooseProgramsFragmentDialog() {
        val instance = ChooseProgramFragmentDialog
            .getInstance(course?.selectedProgramObject?.id, programs, object: ChooseProgramFragmentDialog.IChooseProgramListener {
                override fun onClickProgram(idSelectedProgram: String, idSelectedOption: String) {
                    context?.let {
                        courseSlug?.let { courseSlug ->
                            if (idSelectedProgram == idSelectedOption) return@let
                            courseId?.let { courseId ->
                                presenter.markProgramAsSelected(it, courseSlug, courseId, idSelectedOption)
                            }
                        }
                    }
                }
            })

        // Shown in this screen's own fragment manager, so it goes away with the screen when the
        // activity clears a rebuilt back stack.
        instance.show(childFragmentManager, instance.javaClass.canonicalName)
    }

    /**
     * Serves fragments that were built in advance instead of creating them in getItem, so the page
     * order is the one orderManually built.
     */
    inner class TabPagerAdapter(
        val fragments: List<BaseFragment>,
        internal var fragmentManager: FragmentManager
    ) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return this.fragments[position]
        }

        override fun getCount(): Int {
            return this.fragments.size
        }

        /**
         * Any error while restoring saved pager state is swallowed, and the pages then come only
         * from the current fragment list.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            try {
                super.restoreState(state, loader)
            } catch (e: Throwable) {
            }

        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed and rebuild it
         * whenever the data set changes.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    companion object {
        /**
         * Tag used for the debug log in initComponent.
         */
        val TAG: String = CourseProgramsFragment::class.java.simpleName

        /**
         * Argument keys read in initComponent; callers have to put the course values under these
         * exact names.
         */
        val COURSE_SLUG = "COURSE_SLUG"
        val COURSE_TITLE = "COURSE_TITLE"
        val COURSE_ID = "COURSE_ID"
        val COURSE_COLOR = "COURSE_COLOR"
    }
}
