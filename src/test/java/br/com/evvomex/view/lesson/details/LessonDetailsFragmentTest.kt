/*
 * Tests the lesson details screen, reached from the first citologia lesson or from a course's
 * content list through CoursesAppTest helpers. The video test plays the player while runUntil
 * advances it and checks the done mark. The mark must be absent at 70 percent watched and appears
 * only after 80 percent has passed. The social test walks through like, comment, liking a comment,
 * replying and deleting, and checks the server account or the comment counter after each step. The
 * last test checks the neighbour arrows and forward navigation.
 */
package br.com.evvomex.view.lesson.details

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.view.citologiaLessons
import br.com.evvomex.view.content
import br.com.evvomex.view.courses.CoursesAppTest
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.row
import br.com.evvomex.view.runUntil
import com.sambatech.player.SambaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem

class LessonDetailsFragmentTest : CoursesAppTest() {

    /**
     * Row 0 is lesson l-01, which the video test looks for on the server and in the database.
     */
    private fun openFirstLesson(): HomeActivity {
        val (home, lessons) = citologiaLessons()
        lessons.row(0).findViewById<View>(R.id.row_lesson__container).performClick()
        waitUntil { home.content() is LessonDetailsFragment }
        return home
    }

    /**
     * Returns the whole counter text, Portuguese label included, such as "1 comentários".
     */
    private fun HomeActivity.commentCount() = findViewById<TextView>(R.id.view_add_lesson_comment__textview_qtdecomments).text.toString()

    @Test
    fun watchingPast80PercentMarksTheLessonDoneLocallyAndOnTheServer() {
        val user = loggedInUser(subscriber = true)
        val home = openFirstLesson()
        val player = home.findViewById<SambaPlayer>(R.id.fragment_lesson_details__sambaplayer)
        // Duration stays zero until the media loads, and the player must not start on its own.
        waitUntil { player.duration > 0 }
        assertFalse(player.isPlaying)
        // A lesson counts as done once the account's lessonsDone array, read as text, contains
        // l-01.
        val done = { server.accounts()[user.email!!]!!.getAsJsonArray("lessonsDone")?.toString()?.contains("l-01") == true }

        player.performClick()
        runUntil { player.currentTime >= player.duration * 0.7f }
        // Nothing has been sent at 70 percent, so the mark cannot come from an earlier trigger.
        assertFalse(done())
        runUntil { done() }
        assertTrue(player.currentTime >= player.duration * 0.8f)
        // The local lesson row is marked done as well.
        assertTrue(DaoFactory.getInstance(MainApplication.appContext).lessonDao().hasEntityById("l-01")!!.done)
    }

    @Test
    fun likeCommentReplyLikeACommentAndDeleteOwnComment() {
        val user = loggedInUser(subscriber = true)
        val home = openFirstLesson()
        waitUntil { home.commentCount() == "1 comentários" }

        home.findViewById<View>(R.id.fragment_lesson_details__imagebutton_like).performClick()
        waitUntil { server.accounts()[user.email!!]!!.getAsJsonObject("reviews")?.get("l-01")?.asString == "like" }

        val add = home.findViewById<View>(R.id.view_add_lesson_comment__button_addcomment)
        // The add button stays disabled while the field is empty and enables once it has text.
        assertFalse(add.isEnabled)
        home.findViewById<EditText>(R.id.view_add_lesson_comment__edittext_comment).setText("Minha dúvida sobre a membrana")
        assertTrue(add.isEnabled)
        add.performClick()
        waitUntil { home.commentCount() == "2 comentários" }

        val comments = home.findViewById<RecyclerView>(R.id.fragment_lesson_details__recyclerview_comments)
        // The new comment is appended last, so its position is the item count minus one.
        val mine = comments.adapter!!.itemCount - 1
        comments.row(mine).findViewById<View>(R.id.row_lesson_comment__imagebutton_like).performClick()
        waitUntil { comments.row(mine).findViewById<TextView>(R.id.row_lesson_comment__textview_qtdelikes).text.toString() == "1" }

        // Choosing answer in the more menu shows the reply box with its field focused.
        comments.pick(mine, R.id.comment_more_answer)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.answer_comment_layout).visibility)
        assertTrue(home.findViewById<EditText>(R.id.view_answer_lesson_comment__edittext_comment).hasFocus())
        home.findViewById<EditText>(R.id.view_answer_lesson_comment__edittext_comment).setText("Respondendo a mim mesmo")
        home.findViewById<View>(R.id.view_answer_lesson_comment__imagebutton_send).performClick()
        waitUntil { comments.adapter!!.itemCount == mine + 2 }
        // A reply adds a row under the comment, but the counter still reads 2 comentários, so
        // replies are not counted there.
        assertEquals("2 comentários", home.commentCount())

        comments.pick(mine, R.id.comment_more_delete)
        // Deleting the user's own comment brings the counter back to 1.
        waitUntil { home.commentCount() == "1 comentários" }
    }

    @Test
    fun fromACoursesContentListItShowsItsNeighboursAndForwardOpensTheNextContent() {
        // The course start is posted for the user before home opens, so the course can be opened
        // from the user's courses.
        post(loggedInUser(subscriber = true), "mobile/courses/extensivo-enem/start")
        startHome()
        val page = firstPage(openMyCourse("extensivo-enem"))
        page.requireView().findViewById<RecyclerView>(R.id.fragment_program_details__recyclerview).row(0).findViewById<View>(R.id.row_lesson__container).performClick()
        waitFor<LessonDetailsFragment>()
        // The first content has no previous neighbour, so only the forward arrow shows, and
        // forward opens ct-02 as an exercise.
        assertEquals(View.GONE, home.findViewById<View>(R.id.fragment_lesson_details__imageview_backward).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fragment_lesson_details__imageview_forward).visibility)
        home.findViewById<View>(R.id.fragment_lesson_details__imageview_forward).performClick()
        assertEquals("ct-02", waitFor<ExerciseFragment>().idContent)
    }

    /** The row's "more" menu choice. */
    private fun RecyclerView.pick(position: Int, item: Int) {
        // The row lookup comes first; then the view holder at that position is cast to the menu
        // listener and handed a RoboMenuItem with the chosen id, so the popup itself is never
        // shown.
        row(position)
        (findViewHolderForAdapterPosition(position) as PopupMenu.OnMenuItemClickListener).onMenuItemClick(RoboMenuItem(item))
    }
}
