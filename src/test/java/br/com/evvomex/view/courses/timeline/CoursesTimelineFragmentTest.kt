/*
 * Covers the course timeline screen: its texts and its one action button, whose label and effect
 * depend on the account's state for the course. A course that has not been started offers "start",
 * which non-subscribers are blocked from and subscribers go through to the programs screen. A
 * started course offers "quit", which asks first through LeaveCourseFragmentDialog, and a dropped
 * course offers "return". Each outcome is checked against the server's stored course state, read
 * through courseState.
 */
package br.com.evvomex.view.courses.timeline

import android.widget.Button
import android.widget.TextView
import br.com.evvomex.R
import br.com.evvomex.model.User
import br.com.evvomex.view.courses.CoursesAppTest
import br.com.evvomex.view.courses.CoursesFragment
import br.com.evvomex.view.courses.programs.CourseProgramsFragment
import br.com.evvomex.view.dialog
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import br.com.evvomex.view.dialogs.leavecourse.LeaveCourseFragmentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CoursesTimelineFragmentTest : CoursesAppTest() {

    /**
     * Looked up again on every read, so it always finds the button of the timeline currently
     * shown.
     */
    private val action get() = home.findViewById<Button>(R.id.fragment_course_timeline__button_action)

    /** The account's started course, its timeline open with the leave dialog shown. */
    private fun openLeaveDialog(user: User): CoursesTimelineFragment {
        post(user, "mobile/courses/extensivo-enem/start")
        startHome()
        val timeline = openCourse("extensivo-enem")
        // The course was started on the server beforehand, so the button offers quitting.
        assertEquals(home.getString(R.string.fragment_course_timeline__lbl_button_quit_course), action.text.toString())
        action.performClick()
        // The leave dialog is a child of the timeline fragment, not of the activity.
        waitUntil { timeline.dialog(LeaveCourseFragmentDialog::class.java) != null }
        return timeline
    }

    @Test
    fun theTimelineShowsTheProgramsAndBlocksStartingForANonSubscriber() {
        val user = loggedInUser()
        startHome()
        val timeline = openCourse("minicurso-de-citologia")
        assertEquals("Quem quer revisar a célula antes da prova.", home.findViewById<TextView>(R.id.fragment_course_timeline__textview_recommended).text.toString())
        // The first timeline item has no title; the other two are the course's lesson and its
        // review.
        assertEquals(listOf(null, "Aula 1 - Organelas", "Revisão"), timeline.adapter!!.items.map { it.title })
        assertEquals(home.getString(R.string.fragment_course_timeline__lbl_button_start_course), action.text.toString())

        action.performClick()
        waitUntil { home.dialog(BlockedContentFragmentDialog::class.java) != null }
        // Being blocked must leave the course unstarted on the server.
        assertNull(courseState(user, "cs-02").get("startedAt"))
    }

    @Test
    fun aSubscriberStartsTheCourseAndGetsItsPrograms() {
        val user = loggedInUser(subscriber = true)
        startHome()
        openCourse("extensivo-enem")
        action.performClick()
        val programs = waitFor<CourseProgramsFragment>()
        // The programs screen is opened for the course that was just started, identified by its
        // slug.
        assertEquals("extensivo-enem", programs.arguments!!.getString(CourseProgramsFragment.COURSE_SLUG))
        assertTrue(courseState(user, "cs-01").has("startedAt"))
    }

    @Test
    fun leavingAStartedCourseAsksFirstThenDropsItAndGoesBack() {
        val user = loggedInUser()
        val timeline = openLeaveDialog(user)
        // Opening the dialog alone must not drop the course.
        assertFalse(courseState(user, "cs-01").has("droppedOut"))

        val dialog = timeline.dialog(LeaveCourseFragmentDialog::class.java) as LeaveCourseFragmentDialog
        dialog.requireView().findViewById<Button>(R.id.dialog_fragment_leave_course__button_confirm).performClick()
        // Confirming drops the course and returns to the courses list.
        waitFor<CoursesFragment>()
        assertTrue(courseState(user, "cs-01").has("droppedOut"))
    }

    @Test
    fun aRebuildWhileTheLeaveDialogIsShownTakesItAwayWithTheTimeline() {
        val user = loggedInUser()
        openLeaveDialog(user)
        recreateHome()
        assertTrue(home.supportFragmentManager.fragments.none { it is CoursesTimelineFragment || it is LeaveCourseFragmentDialog })
        // Losing the dialog in a rebuild must not drop the course either.
        assertFalse(courseState(user, "cs-01").has("droppedOut"))
    }

    @Test
    fun returningToADroppedCourseRetakesItAndOpensItsPrograms() {
        val user = loggedInUser()
        post(user, "mobile/courses/extensivo-enem/start")
        // Starting and then dropping the course on the server puts it in the dropped state before
        // the app opens.
        post(user, "mobile/courses/extensivo-enem/drop")
        startHome()
        openCourse("extensivo-enem")
        assertEquals(home.getString(R.string.fragment_course_timeline__lbl_button_return_course), action.text.toString())
        action.performClick()
        waitFor<CourseProgramsFragment>()
        // Returning clears the dropped flag on the server.
        assertFalse(courseState(user, "cs-01").has("droppedOut"))
    }
}
