/*
 * Checks the courses catalogue. The find-courses screen fills three lists from the test server,
 * current courses, mini courses and previous-year courses, and a current course's row shows its
 * own colour and title and opens that course's timeline when tapped. The second test calls
 * CourseAdapter's date helpers directly to pin down when a course counts as previous-year and when
 * as coming soon.
 */
package br.com.evvomex.view.courses

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.courses.adapter.CourseAdapter
import br.com.evvomex.view.courses.timeline.CoursesTimelineFragment
import br.com.evvomex.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CoursesFragmentTest : AppTest() {

    @Test
    fun findCoursesListsTheCatalogueByKindAndOpensATimeline() {
        loggedInUser()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.findViewById<View>(R.id.fragment_areas__button_find_course) != null }
        home.findViewById<View>(R.id.fragment_areas__button_find_course).performClick()
        // The previous-year adapter being set is taken as the sign that the screen has finished
        // loading.
        waitUntil { (home.supportFragmentManager.findFragmentById(R.id.activity_content) as? CoursesFragment)?.adapterCoursesAnt != null }
        val courses = home.supportFragmentManager.findFragmentById(R.id.activity_content) as CoursesFragment
        assertEquals(listOf("extensivo-enem"), courses.adapterCourses!!.items.map { it.slug })
        assertEquals(listOf("minicurso-de-citologia"), courses.adapterMiniCourses!!.items.map { it.slug })
        assertEquals(listOf("extensivo-enem-anterior"), courses.adapterCoursesAnt!!.items.map { it.slug })

        // All three lists are measured with unspecified sizes and laid out so each binds its rows,
        // but only the first, the current courses, is checked.
        val (list, _, _) = listOf(R.id.fragment_courses__recyclerview_courses, R.id.fragment_courses__recyclerview_mini, R.id.fragment_courses__recyclerview_coursesant)
            .map { home.findViewById<RecyclerView>(it).apply { measure(0, 0); layout(0, 0, 1000, 1000) } }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // each row keeps its own course's colour after the other lists are bound
        val bar = row.findViewById<View>(R.id.row_course__view_left).background as GradientDrawable
        assertEquals(Color.parseColor("#1E88E5"), bar.color!!.defaultColor)
        assertEquals(courses.adapterCourses!!.items[0].title, row.findViewById<TextView>(R.id.row_course__textview_title).text.toString())
        row.findViewById<View>(R.id.row_course__cardview).performClick()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.activity_content) is CoursesTimelineFragment }
    }

    @Test
    fun previousYearAndComingSoonFollowTheCourseDates() {
        // Dates use the same pattern as the literal dates below, and days(n) gives the time n days
        // from now, so days(-3) is three days ago.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        fun days(n: Int) = format.format(Date(System.currentTimeMillis() + n * 86_400_000L))
        val year = Calendar.getInstance().get(Calendar.YEAR)

        // A course whose year is last year's and whose date falls in last year counts as
        // previous-year; the same date with this year as the year does not, and neither does a
        // course with no year.
        assertTrue(CourseAdapter.isAntCourse((year - 1).toString(), "${year - 1}-02-01T03:00:00.000Z"))
        assertFalse(CourseAdapter.isAntCourse(year.toString(), "${year - 1}-02-01T03:00:00.000Z"))
        assertFalse(CourseAdapter.isAntCourse(null, days(30)))

        // With no window, a start three days ahead gives a positive value and one three days ago
        // gives 0; inside a window from five days ago to five days ahead the same two starts give
        // positive and 0; with a window that ended five days ago a past start gives -1.
        assertTrue(CourseAdapter.isCommingSoonCourse(days(3), null, null) > 0)
        assertEquals(0L, CourseAdapter.isCommingSoonCourse(days(-3), null, null))
        assertEquals(0L, CourseAdapter.isCommingSoonCourse(days(-3), days(-5), days(5)))
        assertTrue(CourseAdapter.isCommingSoonCourse(days(3), days(-5), days(5)) > 0)
        assertEquals(-1L, CourseAdapter.isCommingSoonCourse(days(-3), days(-10), days(-5)))
    }
}
