package br.com.evvomex.view.courses

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.model.User
import br.com.evvomex.view.content
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.row
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** The Start tab of HomeActivity as the way into the courses screens, plus server-side arranging of a test's account. */
abstract class CoursesAppTest : AppTest() {
    lateinit var home: HomeActivity

    lateinit var homeController: ActivityController<HomeActivity>

    fun startHome(): HomeActivity {
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = homeController.get()
        waitUntil { home.findViewById<View>(R.id.fragment_areas__button_find_course) != null }
        return home
    }

    /** The screen rebuilt by the system, as after a rotation, with its fragments and dialogs restored. */
    fun recreateHome() {
        home = homeController.recreate().get()
    }

    /** Start tab → "find courses", then the course as a tap on its card opens it (the tap itself: CoursesFragmentTest). */
    fun openCourse(slug: String): CoursesTimelineFragment {
        home.findViewById<View>(R.id.fragment_areas__button_find_course).performClick()
        val courses = waitFor<CoursesFragment> { it.adapterCoursesAnt != null }
        courses.openCourseDetails(listOf(courses.adapterCourses, courses.adapterMiniCourses, courses.adapterCoursesAnt)
            .flatMap { it!!.items }.first { it.slug == slug })
        return waitFor { it.adapter != null }
    }

    /** Start tab → "my courses": a tap on the started course's card opens its programs. */
    fun openMyCourse(slug: String): CourseProgramsFragment {
        val list = home.findViewById<RecyclerView>(R.id.fragment_areas__usercourses)
        waitUntil { (list.adapter as? CourseAdapter)?.items?.any { it.slug == slug } == true }
        val card = list.row((list.adapter as CourseAdapter).items.indexOfFirst { it.slug == slug })
        listOf(R.id.row_course__cardview, R.id.row_course_ant__cardview, R.id.row_minicourse_ant__cardview)
            .firstNotNullOf { card.findViewById<View>(it) }.performClick()
        return waitFor { it.view!!.findViewById<ViewPager>(R.id.fragment_course_programs__viewpager).adapter != null }
    }

    /** The first subject-area page (content list) of the programs screen, once the pager has built it. */
    fun firstPage(programs: CourseProgramsFragment): ProgramDetailsFragment {
        val pager = programs.requireView().findViewById<ViewPager>(R.id.fragment_course_programs__viewpager)
        val page = (pager.adapter as CourseProgramsFragment.TabPagerAdapter).fragments[0] as ProgramDetailsFragment
        waitUntil {
            home.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            home.window.decorView.layout(0, 0, 1080, 1920)
            page.adapter != null
        }
        return page
    }

    /** The account's course state on the server. */
    fun courseState(user: User, courseId: String) =
        server.accounts()[user.email!!.lowercase()]!!.getAsJsonObject("courses").getAsJsonObject(courseId)

    inline fun <reified F : Fragment> waitFor(crossinline ready: (F) -> Boolean = { true }): F {
        waitUntil { (home.content() as? F)?.let { it.view != null && ready(it) } == true }
        return home.content() as F
    }

    /** A request to the replacement server on the account's behalf (arranging a test's starting state). */
    fun post(user: User, path: String) {
        val connection = URL(server.baseUrl() + "api/backend/v2/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Authorization", "Bearer " + user.access_token)
        check(connection.responseCode == 200) { "$path: ${connection.responseCode}" }
    }
}
