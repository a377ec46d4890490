/*
 * Tests of the home screen's search tab, driven only through its views. Each test logs a user in
 * and moves the home to tab index 1. It waits until the content is a SearchFragment, then submits
 * queries through the first SearchView found in the window. Results are read from the search
 * RecyclerView's adapter and rows. Messages are read from the latest dialog, and other screens are
 * checked as the home's content fragment.
 */
package br.com.evvomex.view.search

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.AppTest
import br.com.evvomex.R
import br.com.evvomex.view.content
import br.com.evvomex.view.dialog
import br.com.evvomex.view.home
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.phases.PhasesFragment
import br.com.evvomex.view.row
import br.com.evvomex.view.tab
import br.com.evvomex.view.widgets.CustomToast
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SearchFragmentTest : AppTest() {

    private fun searchTab(): HomeActivity {
        val home = home()
        home.tab(1)
        waitUntil { home.content() is SearchFragment }
        return home
    }

    /**
     * Walks the view tree depth first. A SearchView returns itself, a ViewGroup returns the first
     * match among its children in index order, and any other view gives null. This lets the field
     * be reached from the window's decor view without knowing its id.
     */
    private fun View.searchView(): SearchView? = this as? SearchView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).searchView() } }

    /**
     * setQuery with submit set to true fills the text and submits it in one call. The !! fails the
     * test with a NullPointerException when no SearchView is in the tree.
     */
    private fun HomeActivity.submit(query: String) = window.decorView.searchView()!!.setQuery(query, true)

    private fun HomeActivity.results() = findViewById<RecyclerView>(R.id.fragment_search__recyclerview)

    /**
     * Gives null while the latest dialog is missing or is not a CustomToast, so a wait on the
     * message keeps failing until the toast shows. msg is compared with string resource ids below.
     */
    private fun toast() = (ShadowDialog.getLatestDialog() as? CustomToast)?.msg

    @Test
    fun aQueryNeedsThreeCharacters() {
        loggedInUser()
        val home = searchTab()
        // "ce" has two characters, one under the minimum.
        home.submit("ce")
        waitUntil { toast() == R.string.search_screen_is_query_less_then_3_characters }
        // A null adapter shows that no result list was attached to the RecyclerView.
        assertEquals(null, home.results().adapter)
    }

    @Test
    fun leavingReturnsToTheStartTabAndFoundLessonsOpen() {
        loggedInUser(subscriber = true)
        val home = searchTab()
        // All shown dialogs are searched, not just the latest, and the one MaterialDialog is
        // matched by the prefix of its content text.
        waitUntil { ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().any { it.contentView?.text.toString().startsWith("Use o ícone de filtro") } }
        // Collapsing the toolbar's action view leaves search, and the home is expected to fall
        // back to PhasesFragment.
        home.findViewById<Toolbar>(R.id.activity_actionbar).collapseActionView()
        waitUntil { home.content() is PhasesFragment }

        home.tab(1)
        waitUntil { home.content() is SearchFragment }
        home.submit("célula")
        waitUntil { home.results().adapter?.itemCount == 1 }
        // The click goes to the row's inner container with id row_lesson__container, not to the
        // row root.
        home.results().row(0).findViewById<View>(R.id.row_lesson__container).performClick()
        waitUntil { home.content() is LessonDetailsFragment }
    }

    @Test
    fun theAreaFilterStaysOpenUntilPickedAndIsKeptOnTheNextSearch() {
        loggedInUser()
        val home = searchTab()
        home.submit("partes")
        // Before any area is picked, "partes" gives exactly one lesson.
        waitUntil { home.results().adapter?.itemCount == 1 }

        home.findViewById<View>(R.id.filter).performClick()
        waitUntil { home.dialog(ChooseFiltersFragmentDialog::class.java)?.view != null }
        val filter = home.dialog(ChooseFiltersFragmentDialog::class.java) as ChooseFiltersFragmentDialog
        assertTrue(filter.dialog!!.isShowing)
        // Picking the chemical area is what closes the filter dialog. The wait below fails if the
        // dialog is still attached.
        filter.requireView().findViewById<Button>(R.id.searchChemicalButton).performClick()
        waitUntil { home.dialog(ChooseFiltersFragmentDialog::class.java) == null }
        // After the pick, the same "partes" search shows the no-data text, so its one lesson lies
        // outside that area.
        waitUntil { home.findViewById<View>(R.id.searchNoDataTextView).visibility == View.VISIBLE }

        home.submit("célula")
        // A new query, "célula", also finds nothing with the list GONE, which shows that the area
        // chosen earlier still applies.
        waitUntil { home.results().visibility == View.GONE && home.findViewById<View>(R.id.searchNoDataTextView).visibility == View.VISIBLE }
    }
}
