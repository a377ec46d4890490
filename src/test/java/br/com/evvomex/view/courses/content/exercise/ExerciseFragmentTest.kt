/*
 * Exercises the exercise screen opened from a started course's first content page. It covers
 * judging single, multiple and discursive answers, showing the verdict, and posting each answer to
 * the test server's course state or keeping it in the database when offline. It also covers
 * striking alternatives out with a fast swipe and moving to lessons from the verdict and from the
 * backward arrow. Each test logs in a subscriber, starts the course on the server with post, then
 * walks the Start tab, my courses, the first page and its exercise row. The helpers below read the
 * screen's views and the server's answers, which are keyed by content and exercise id.
 */
package br.com.evvomex.view.courses.content.exercise

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.R
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.User
import br.com.evvomex.view.courses.CoursesAppTest
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.row
import com.daimajia.swipe.SwipeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo

class ExerciseFragmentTest : CoursesAppTest() {
    /**
     * Set by exercises(), which every test calls first, and used by answer() to find the account
     * on the server.
     */
    private lateinit var user: User

    /** Start tab → my courses → the course's first page → its exercise block (row 1). */
    private fun exercises(slug: String = "extensivo-enem"): ExerciseFragment {
        user = loggedInUser(subscriber = true)
        // The course must already be started on the server to appear under my courses, where
        // openMyCourse looks for it.
        post(user, "mobile/courses/$slug/start")
        startHome()
        val page = firstPage(openMyCourse(slug))
        // Row 1 of the first page is the exercise block this test opens.
        page.requireView().findViewById<RecyclerView>(R.id.fragment_program_details__recyclerview).row(1)
            .findViewById<View>(R.id.row_exercise__container).performClick()
        // waitFor takes ExerciseFragment from the return type and waits until it is the shown
        // content with a view.
        return waitFor()
    }

    /** The block's third exercise, e-03: multiple answer, right with a-03a and a-03b. */
    private fun multipleAnswerExercise() {
        val exercise = exercises()
        // Two forward taps move from e-01 to e-03.
        home.findViewById<View>(R.id.fragment_exercise__imageview_forward).performClick()
        home.findViewById<View>(R.id.fragment_exercise__imageview_forward).performClick()
        assertEquals("e-03", exercise.exercise!!.id)
    }

    private fun alternative(index: Int) = home.findViewById<android.widget.LinearLayout>(R.id.fragment_exercise__linearlayout_alternatives).getChildAt(index)
    /**
     * Single-answer and multiple-answer rows use different container ids, so when the single id
     * finds nothing the elvis falls through to the multiple one.
     */
    private fun choose(vararg indexes: Int) = indexes.forEach {
        alternative(it).findViewById<View>(R.id.row_single_alternative__constraint_container)
            ?.performClick() ?: alternative(it).findViewById<View>(R.id.row_multiple_alternative__constraint_container).performClick()
    }
    private val verify get() = home.findViewById<Button>(R.id.fragment_exercise__button_verify)
    private val result get() = home.findViewById<TextView>(R.id.fragment_exercise__textview_result).text.toString()
    /**
     * Reads course cs-01's answers on the server, keyed by content and exercise id as in
     * ct-02/e-01; null means nothing has been posted yet.
     */
    private fun answer(key: String) = courseState(user, "cs-01").getAsJsonObject("answers")?.getAsJsonObject(key)
    /**
     * The statement is read from the HTML last loaded into the WebView.
     */
    private fun statement() = shadowOf(home.findViewById<WebView>(R.id.fragment_exercise__webview)).lastLoadDataWithBaseURL.data

    /**
     * Set by the media info provider below when any media player looks up its source, which is how
     * a played sound is detected; each player gets a 300 ms duration and no preparation delay.
     */
    private var beeped = false

    @Before
    fun playSounds() = ShadowMediaPlayer.setMediaInfoProvider { beeped = true; ShadowMediaPlayer.MediaInfo(300, 0) }

    @Test
    fun aSingleAnswerIsJudgedShownAndPostedToTheServer() {
        val exercise = exercises()
        assertTrue(statement().contains("Qual estrutura controla a entrada"))
        // Choosing 1 and then 0 leaves only alternative 0 selected, so in single-answer mode a new
        // choice clears the previous one.
        choose(1, 0)
        assertEquals(listOf(true, false, false, false), exercise.exercise!!.alternatives!!.map { it.selected })
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_correct_withresolution), result)
        // After a verdict the verify button turns into a continue button.
        assertEquals(home.getString(R.string.fragment_signup_step_one_lbl_continue), verify.text.toString())
        assertTrue(beeped)
        waitUntil { answer("ct-02/e-01") != null }
        assertEquals("correct", answer("ct-02/e-01")!!.get("status").asString)
        // The correct alternative of e-01 is a-01a, stored by the server as the first item of the
        // answer array.
        assertEquals("a-01a", answer("ct-02/e-01")!!.getAsJsonArray("answer")[0].asString)
    }

    @Test
    fun aWrongSingleAnswerIsPostedAsIncorrectAndCanBeTriedAgain() {
        exercises()
        // Alternative 2 is wrong for e-01.
        choose(2)
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_fail), result)
        waitUntil { answer("ct-02/e-01") != null }
        assertEquals("incorrect", answer("ct-02/e-01")!!.get("status").asString)

        // A second tap after a wrong answer is try-again: it hides the verdict and restores the
        // verify label.
        verify.performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.fragment_exercise__container_result).visibility)
        assertEquals(home.getString(R.string.choose_program__verify), verify.text.toString())
    }

    @Test
    fun aMultipleAnswerIsRightOnlyWithAllAndOnlyTheCorrectAlternatives() {
        multipleAnswerExercise()

        // Alternative 0 alone is only half of the right pair, so it is posted as incorrect.
        choose(0)
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_fail), result)
        waitUntil { answer("ct-02/e-03") != null }
        assertEquals("incorrect", answer("ct-02/e-03")!!.get("status").asString)

        // Choices add up in multiple mode: 0, 1 and 2 are now ticked, and the three posted answers
        // still fail because 2 is wrong.
        choose(1, 2)
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_fail), result)
        waitUntil { answer("ct-02/e-03")!!.getAsJsonArray("answer").size() == 3 }

        // Tapping 2 again unticks it, leaving 0 and 1, the right pair.
        choose(2)
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_correct_withresolution), result)
        waitUntil { answer("ct-02/e-03")!!.get("status").asString == "correct" }
        assertEquals(listOf("a-03a", "a-03b"), answer("ct-02/e-03")!!.getAsJsonArray("answer").map { it.asString })
    }

    @Test
    fun afterTryAgainTheMultipleAnswerJudgedAndPostedIsTheOneTicked() {
        multipleAnswerExercise()
        // One right and one wrong alternative ticked.
        choose(0, 2)
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_fail), result)
        waitUntil { answer("ct-02/e-03") != null }

        // The verdict must come from the ticks made after try-again, 0 and 1, and not from the
        // ones left before it.
        verify.performClick()
        choose(0, 1)
        verify.performClick()
        assertEquals(home.getString(R.string.fragment_exercise_title_correct_withresolution), result)
        waitUntil { answer("ct-02/e-03")?.get("status")?.asString == "correct" }
        assertEquals(listOf("a-03a", "a-03b"), answer("ct-02/e-03")!!.getAsJsonArray("answer").map { it.asString })
    }

    @Test
    fun aFastSwipeStrikesAnAlternativeOutAndASlowOneDoesNot() {
        val exercise = exercises()
        choose(1)
        // Sends down, move and up events 100 px apart on x and millis apart in time straight to
        // the swipe layout: 50 ms per step makes a fast swipe, 1000 ms a slow one.
        fun swipe(index: Int, millis: Long) {
            val swipe = alternative(index).findViewById<SwipeLayout>(R.id.row_single_alternative__swipeLayout)
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 200f).forEachIndexed { i, (action, x) ->
                swipe.onTouchEvent(MotionEvent.obtain(t, t + i * millis, action, 10f + x, 10f, 0))
            }
        }
        swipe(2, 1000)
        assertFalse(exercise.exercise!!.alternatives!![2].deleted)
        swipe(1, 50)
        // Striking out the selected alternative 1 also unselects it and disables its row, and
        // verify is hidden.
        assertTrue(exercise.exercise!!.alternatives!![1].deleted)
        assertFalse(exercise.exercise!!.alternatives!![1].selected)
        assertFalse(alternative(1).findViewById<View>(R.id.row_single_alternative__constraint_container).isEnabled)
        assertEquals(View.INVISIBLE, verify.visibility)
    }

    @Test
    fun offlineTheAnswerIsKeptForHomeToSend() {
        exercises()
        // A disconnected mobile network leaves the device offline, so the answer cannot be posted.
        shadowOf(home.getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        choose(0)
        verify.performClick()
        // The answer is kept unsynced with its course, content, exercise, chosen alternative and
        // status, and the server has no copy of it.
        val kept = DaoFactory.getInstance(home).questionAnswerExerciseDao().loadAllNotSynced()!!.single()
        assertEquals(listOf("cs-01", "ct-02", "e-01", "a-01a", "correct"), listOf(kept.idCourse, kept.idContent, kept.idExercise, kept.questionAnswer, kept.questionStatus))
        assertNull(answer("ct-02/e-01"))
    }

    @Test
    fun aDiscursiveExerciseShowsItsAnswerAndReportsItAnswered() {
        exercises("extensivo-enem-anterior")
        // The second exercise of this course's block is discursive, so its button offers to show
        // the answer.
        home.findViewById<View>(R.id.fragment_exercise__imageview_forward).performClick()
        assertEquals(home.getString(R.string.choose_program__show_answer), verify.text.toString())
        verify.performClick()
        // Showing the answer reloads the WebView with the answer's text.
        assertTrue(statement().contains("camada eletrônica mais externa"))
        assertEquals(View.INVISIBLE, verify.visibility)
        // The answer is posted under course cs-03 with the status answered.
        waitUntil { courseState(user, "cs-03").getAsJsonObject("answers")?.getAsJsonObject("ct-12/e-05") != null }
        assertEquals("answered", courseState(user, "cs-03").getAsJsonObject("answers").getAsJsonObject("ct-12/e-05").get("status").asString)
    }

    @Test
    fun tappingTheVerdictOpensTheLessonOfTheResolutionVideo() {
        exercises()
        choose(0)
        verify.performClick()
        // The verdict area can be tapped after verify and leads to lesson l-01, the lesson of the
        // resolution video.
        home.findViewById<View>(R.id.fragment_exercise__container_result).performClick()
        val lesson = waitFor<LessonDetailsFragment>()
        assertEquals("l-01", lesson.requireArguments().getParcelable<Lesson>(LessonDetailsFragment.LESSON_ITEM)!!.id)
    }

    @Test
    fun backwardFromTheFirstExerciseOpensThePreviousLessonOfTheProgram() {
        exercises()
        // On the first exercise, backward leaves the block for the program's previous content,
        // ct-01, passed in the CONTENT_ID argument.
        home.findViewById<View>(R.id.fragment_exercise__imageview_backward).performClick()
        val lesson = waitFor<LessonDetailsFragment>()
        assertEquals("ct-01", lesson.requireArguments().getString(ExerciseFragment.CONTENT_ID))
    }
}
