/*
 * Drives the course programs screen through the real home screen against the test server, using
 * accounts whose course was started with a server POST. Its helpers read what the screen shows.
 * pages() gives each ViewPager page's content ids, panel() gives a panel's visibility, and
 * openProgramChoice() leaves the program list dialog open on the screen's child dialogs. The tests
 * cover the default program split by subject area, the offline fallback to local data, and a
 * subscriber switching programs through the server. They also check that the screen and its dialog
 * do not survive an activity rebuild, and that review and unavailable programs show their panels.
 */
package br.com.evvomex.view.courses.programs

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.evvomex.R
import br.com.evvomex.model.ProgramContent
import br.com.evvomex.model.User
import br.com.evvomex.view.content
import br.com.evvomex.view.courses.CoursesAppTest
import br.com.evvomex.view.courses.programs.chooseprogram.ChooseProgramFragmentDialog
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment
import br.com.evvomex.view.dialog
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog
import br.com.evvomex.view.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

class CourseProgramsFragmentTest : CoursesAppTest() {

    /** The account's started course, its programs screen open with the program list shown. */
    private fun openProgramChoice(user: User): CourseProgramsFragment {
        post(user, "mobile/courses/extensivo-enem/start")
        startHome()
        val programs = openMyCourse("extensivo-enem")
        (home.findViewById<TextView>(R.id.view_menu_programs__textview_title).parent as View).performClick()
        waitUntil { programs.dialog(ChooseProgramFragmentDialog::class.java) != null }
        return programs
    }

    /**
     * One list per ViewPager page, in page order, each holding the content ids passed to that page
     * under ProgramDetailsFragment.CONTENT_ITEMS; for example [[ct-01, ct-02], [ct-03]] means two
     * pages. The !! fails the test if a page was built without that list.
     */
    private fun CourseProgramsFragment.pages() =
        (requireView().findViewById<ViewPager>(R.id.fragment_course_programs__viewpager).adapter as CourseProgramsFragment.TabPagerAdapter).fragments
            .map { page -> page.requireArguments().getParcelableArrayList<ProgramContent>(ProgramDetailsFragment.CONTENT_ITEMS)!!.map { it.contentId } }

    /**
     * Returns the View visibility constant, so assertions compare it with View.VISIBLE or
     * View.GONE.
     */
    private fun CourseProgramsFragment.panel(id: Int) = requireView().findViewById<View>(id).visibility

    @Test
    fun aStartedCourseShowsTheSelectedProgramInPagesBySubjectArea() {
        val user = loggedInUser()
        post(user, "mobile/courses/extensivo-enem/start")
        startHome()
        val programs = openMyCourse("extensivo-enem")
        // The started course's default program splits into two subject-area pages: ct-01 and ct-02
        // on the first, ct-03 on the second.
        assertEquals(listOf(listOf("ct-01", "ct-02"), listOf("ct-03")), programs.pages())
        assertEquals(View.GONE, programs.panel(R.id.fragment_course_programs__noavailable))
        assertEquals(View.GONE, programs.panel(R.id.fragment_course_programs__review))
        val counter = home.findViewById<TextView>(R.id.view_menu_programs__textview_title)
        // The counter reads the selected program's position over the program count; choosing the
        // second program later turns it into "2/3".
        assertEquals("1/3", counter.text.toString())

        (counter.parent as View).performClick()
        waitUntil { home.dialog(BlockedContentFragmentDialog::class.java) != null }
    }

    @Test
    fun offlineTheProgramComesFromTheLocalDatabase() {
        val user = loggedInUser()
        post(user, "mobile/courses/extensivo-enem/start")
        startHome()
        // Records the pages as loaded while online, so the offline run below can be compared
        // against them.
        val online = openMyCourse("extensivo-enem").pages()

        val connectivity = shadowOf(home.getSystemService(ConnectivityManager::class.java))
        // Robolectric's shadow reports a disconnected mobile network, which the screen takes as
        // being offline.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        // Opens a new programs screen for the same course by slug and id, built while offline.
        home.switchContent(CourseProgramsFragment(), true, Bundle().apply {
            putString(CourseProgramsFragment.COURSE_SLUG, "extensivo-enem")
            putString(CourseProgramsFragment.COURSE_ID, "cs-01")
        })
        // Going offline shows the no-connection dialog but does not stop the screen from loading.
        waitUntil { home.dialog(NoConnectionFragmentDialog::class.java) != null }
        // The new screen is awaited until it has pages, then its pages must match the online ones,
        // proving they came from the local database.
        assertEquals(online, waitFor<CourseProgramsFragment> { it.pages().isNotEmpty() }.pages())
    }

    @Test
    fun aSubscriberChoosesAnotherProgramThroughTheServer() {
        val user = loggedInUser(subscriber = true)
        val dialog = openProgramChoice(user).dialog(ChooseProgramFragmentDialog::class.java) as ChooseProgramFragmentDialog
        // Row 1 of the choice list is the second program, pg-02; the tap goes to the row's
        // container view.
        dialog.requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).row(1).findViewById<View>(R.id.row_study_plan_container).performClick()

        // Waiting on the counter is what marks the end of the server round trip.
        waitUntil { home.findViewById<TextView>(R.id.view_menu_programs__textview_title).text.toString() == "2/3" }
        // The server must now hold pg-02 as the course's selected program.
        assertEquals("pg-02", courseState(user, "cs-01").get("selectedProgram").asString)
        // The rebuilt content shows pg-02's programme as a single page holding ct-04 and ct-05.
        assertEquals(listOf(listOf("ct-04", "ct-05")), (home.content() as CourseProgramsFragment).pages())
    }

    @Test
    fun aRebuildWhileTheProgramListIsShownTakesItAwayWithTheProgramsScreen() {
        openProgramChoice(loggedInUser(subscriber = true))
        recreateHome()
        // After the rebuild, neither the programs fragment nor its dialog may be restored.
        assertTrue(home.supportFragmentManager.fragments.none { it is CourseProgramsFragment || it is ChooseProgramFragmentDialog })
    }

    @Test
    fun aReviewProgramAndAnUnavailableProgramShowTheirPanels() {
        val user = loggedInUser()
        // Sets up two started courses before the app opens: cs-02 with program pg-05 selected and
        // cs-01 with pg-03 selected.
        post(user, "mobile/courses/minicurso-de-citologia/start")
        post(user, "mobile/courses/cs-02/mark/program/pg-05/selected")
        post(user, "mobile/courses/extensivo-enem/start")
        post(user, "mobile/courses/cs-01/mark/program/pg-03/selected")
        startHome()
        // With pg-05 selected, the citologia course shows the review panel and hides the
        // unavailable panel.
        val review = openMyCourse("minicurso-de-citologia")
        assertEquals(View.VISIBLE, review.panel(R.id.fragment_course_programs__review))
        assertEquals(View.GONE, review.panel(R.id.fragment_course_programs__noavailable))

        home.onBackPressed()
        // Back must first return to the screen listing the user's courses before the second course
        // can be opened.
        waitUntil { home.findViewById<View>(R.id.fragment_areas__usercourses) != null }
        val unavailable = openMyCourse("extensivo-enem")
        assertEquals(View.VISIBLE, unavailable.panel(R.id.fragment_course_programs__noavailable))
        // An unavailable program shows its panel and builds no pages at all.
        assertEquals(listOf<List<String>>(), unavailable.pages())
    }
}
