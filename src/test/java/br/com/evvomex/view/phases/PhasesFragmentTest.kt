/*
 * Tests the start tab, PhasesFragment, inside home. Before home opens, tests set up the installed
 * version name, a remote config flag or connectivity. They then read the tab's views, its nested
 * AreasSupFragment list and the text of showing MaterialDialogs, and follow navigation from areas
 * to subareas to lessons and back. The first test resets the remote config defaults in finally, so
 * the banner flag cannot carry into later tests.
 */
package br.com.evvomex.view.phases

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.view.config.ConfigFragment
import br.com.evvomex.view.content
import br.com.evvomex.view.courses.CoursesFragment
import br.com.evvomex.view.home
import br.com.evvomex.view.lesson.LessonsFragment
import br.com.evvomex.view.network
import br.com.evvomex.view.phases.areasup.AreasSupFragment
import br.com.evvomex.view.phases.subarea.SubAreasFragment
import br.com.evvomex.view.row
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PhasesFragmentTest : AppTest() {

    /**
     * Collects the content text of each MaterialDialog still showing; dialogs already dismissed
     * are filtered out.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
        .filter { it.isShowing }.map { it.contentView?.text.toString() }

    @Test
    fun startTabGreetsOffersSettingsTheTwoLevelsTheBannerAndTheUpdatePrompt() {
        // An older version name than the one the second test keeps, which is what brings up the
        // out-of-date prompt.
        shadowOf(MainApplication.appContext.packageManager).getInternalMutablePackageInfo(MainApplication.appContext.packageName).versionName = "0.9.0"
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf(PhasesFragment.SHOW_BLACK_FRIDAY_BANNER to true))
        try {
            loggedInUser()
            val home = home()
            assertTrue(home.content() is PhasesFragment)
            // The prompt arrives asynchronously as a dialog, so the test polls for its text.
            waitUntil { dialogTexts().contains(home.getString(R.string.message_out_of_date_app)) }

            assertEquals("Olá, Aluno!", home.findViewById<TextView>(R.id.hiUserTextView).text.toString())
            assertNotNull(home.findViewById<ImageView>(R.id.profile_image).drawable)
            // layFriday holds one child when the banner flag is on and none when it is off.
            assertEquals(1, home.findViewById<ViewGroup>(R.id.layFriday).childCount)
            val tabs = home.findViewById<TabLayout>(R.id.fragment_schedule__tablayout)
            assertEquals(listOf("Ensino Médio", "Ensino Superior"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })

            home.findViewById<ImageView>(R.id.bConfig).performClick()
            waitUntil { home.content() is ConfigFragment }
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaults(emptyMap())
        }
    }

    @Test
    fun withoutTheFlagsAndWithTheStoreVersionNeitherBannerNorPromptShows() {
        loggedInUser()
        val home = home()
        // The Liberamos dialog shows in both tests, so waiting for it gives the update prompt time
        // to appear before its absence is asserted.
        waitUntil { dialogTexts().any { it.startsWith("Liberamos") } }
        assertEquals(0, home.findViewById<ViewGroup>(R.id.layFriday).childCount)
        assertTrue(dialogTexts().none { it == home.getString(R.string.message_out_of_date_app) })
    }

    @Test
    fun areasOpenSubareasThatOpenLessonsAndSuperiorCardsOpenLessons() {
        loggedInUser()
        val home = home()
        val areas = home.findViewById<RecyclerView>(R.id.fragment_areas__areas)
        waitUntil { areas.adapter?.itemCount == 2 }
        assertTrue(dialogTexts().any { it.startsWith("Liberamos") })
        assertEquals("Biologia", areas.row(0).findViewById<TextView>(R.id.row_area__textview_title).text.toString())
        val icon = areas.row(0).findViewById<android.view.View>(R.id.row_area__imageview_icon).background as GradientDrawable
        // The area icon's background is tinted with the area's colour.
        assertEquals(Color.parseColor("#193BA5"), icon.color!!.defaultColor)

        // The superior-level cards live in a child fragment of PhasesFragment, and single() fails
        // if there is none or more than one.
        val sup = (home.content() as PhasesFragment).childFragmentManager.fragments.filterIsInstance<AreasSupFragment>().single()
        val cards = sup.requireView().findViewById<RecyclerView>(R.id.fragment_areas__viewpager)
        waitUntil { cards.adapter?.itemCount == 2 }

        areas.row(0).findViewById<android.view.View>(R.id.row_area_container).performClick()
        waitUntil { home.content() is SubAreasFragment }
        val subareas = home.findViewById<RecyclerView>(R.id.fragment_subareas__recyclerview)
        waitUntil { subareas.adapter?.itemCount == 2 }
        val citologia = subareas.row(0)
        // Citologia lists 2 videoaulas and 0 exercícios on its row.
        assertEquals("2 videoaulas", citologia.findViewById<TextView>(R.id.row_subarea__textview_lessons).text.toString())
        assertEquals("0 exercícios", citologia.findViewById<TextView>(R.id.row_subarea__textview_exercises).text.toString())

        citologia.findViewById<android.view.View>(R.id.row_subarea__container).performClick()
        waitUntil { home.content() is LessonsFragment }
        waitUntil { home.findViewById<RecyclerView>(R.id.fragment_lessons__recyclerview)?.adapter?.itemCount == 2 }

        home.onBackPressed()
        waitUntil { home.content() is SubAreasFragment }
        home.onBackPressed()
        // Two back presses unwind lessons, then subareas, and the nested fragment is looked up
        // again rather than reused.
        waitUntil { home.content() is PhasesFragment }
        val supAgain = (home.content() as PhasesFragment).childFragmentManager.fragments.filterIsInstance<AreasSupFragment>().single()
        val cardsAgain = supAgain.requireView().findViewById<RecyclerView>(R.id.fragment_areas__viewpager)
        waitUntil { cardsAgain.adapter?.itemCount == 2 }
        // Explore on a card goes straight to lessons, skipping subareas.
        cardsAgain.row(0).findViewById<android.view.View>(R.id.row_area__button_explore).performClick()
        waitUntil { home.content() is LessonsFragment }
        waitUntil { home.findViewById<RecyclerView>(R.id.fragment_lessons__recyclerview)?.adapter?.itemCount == 2 }
    }

    @Test
    fun userCoursesShowAndFindCoursesOpensTheCatalogue() {
        loggedInUser()
        val home = home()
        // A user without courses sees the empty-state container with its find-course button.
        waitUntil { home.findViewById<android.view.View>(R.id.fragment_areas__container_without_courses)?.visibility == android.view.View.VISIBLE }
        home.findViewById<android.view.View>(R.id.fragment_areas__button_find_course).performClick()
        waitUntil { home.content() is CoursesFragment }
    }

    @Test
    fun offlineTheAreasComeFromTheDatabase() {
        loggedInUser()
        // The first home, built online, loads the two areas; a second home with no network must
        // show the same two from the database.
        waitUntil { home().findViewById<RecyclerView>(R.id.fragment_areas__areas).adapter?.itemCount == 2 }
        network(null)
        val offline = home()
        waitUntil { offline.findViewById<RecyclerView>(R.id.fragment_areas__areas)?.adapter?.itemCount == 2 }
    }
}
