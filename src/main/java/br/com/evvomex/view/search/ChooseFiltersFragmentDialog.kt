/*
 * Shows a dialog of fourteen subject-area buttons and reports which one the user picks.
 * newInstance stores the caller's callbacks in fields and puts the starting area in the arguments
 * bundle, and onCreate reads that area back into searchArea. setupComponents wires each button's
 * listener, tags each button with its SearchArea, highlights the starting area without firing a
 * callback, and subscribes to a remote config flag that shows or hides nine buttons.
 * onFilterButtonClick holds the shared selection logic: it repaints every button and marks the
 * chosen one, and on a real tap it passes the button's tag to positiveAction and closes the
 * dialog. The close icon instead runs negativeAction and closes.
 */
package br.com.evvomex.view.search

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import androidx.core.os.bundleOf

import br.com.evvomex.R
import br.com.evvomex.manager.RemoteConfigController
import br.com.evvomex.model.enums.SearchArea
import br.com.evvomex.utils.extensions.show
import br.com.evvomex.view.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The layout passed to BaseDialogFragment supplies the fourteen area buttons and the close icon
 * looked up in setupComponents; the base class handles the other constructor arguments.
 */
class ChooseFiltersFragmentDialog :
    BaseDialogFragment(
        true,
        R.layout.dialog_fragment_choose_filters,
        80,
        true,
        false
    ) {

    /**
     * Called with the tapped button's area just before the dialog dismisses. It stays null when
     * newInstance got none, so a tap then only closes the dialog.
     */
    private var positiveAction: ((SearchArea) -> Unit)? = null
    /**
     * Run by the close icon before dismissal; the area buttons never call it.
     */
    private var negativeAction: (() -> Unit)? = null
    /**
     * The area to highlight when the view is built, read from the arguments in onCreate. A null
     * value leaves every button with the unselected look.
     */
    private var searchArea: SearchArea? = null

    companion object {
        val TAG: String = ChooseFiltersFragmentDialog::class.java.simpleName
        /**
         * Bundle key shared by newInstance, which writes the area, and onCreate, which reads it.
         */
        private const val ARG_SEARCH_AREA = "searchArea"
        /**
         * Remote config key whose value decides whether the nine buttons from History to Divers
         * are shown.
         */
        var SHOW_NEW_AREAS = "show_new_areas"

        /**
         * The area goes into the arguments bundle, but the two callbacks are only assigned to
         * fields of the new instance. A null searchArea is stored as a null entry, which onCreate
         * reads back as null.
         */
        fun newInstance(
            searchArea: SearchArea?,
            positiveAction: ((searchArea: SearchArea) -> Unit)? = null,
            negativeAction: (() -> Unit)? = null
        ): ChooseFiltersFragmentDialog {
            val fragment = ChooseFiltersFragmentDialog()
            // Assigning only when the callback is non-null otherwise leaves the field at its null
            // default, which is the same result a plain assignment would give.
            positiveAction?.let { fragment.positiveAction = positiveAction }
            negativeAction?.let { fragment.negativeAction = negativeAction }
            fragment.arguments = bundleOf(
                ARG_SEARCH_AREA to searchArea
            )
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast accepts null, so a missing key or a null entry gives searchArea = null rather
        // than an exception. Any other non-SearchArea value would throw ClassCastException.
        this.arguments?.let { bundle ->
            searchArea = bundle.get(ARG_SEARCH_AREA) as SearchArea?
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        // Both the fragment flag and, below, the dialog itself are set, so a back press can cancel
        // the dialog.
        isCancelable = true
        // The title feature is requested only when a dialog window exists, so nothing is called on
        // an absent window.
        if(dialog?.window != null) {
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(true)
        }
        setStyle(STYLE_NO_TITLE, 0);
        initComponents(view)
        initData()
        initListeners()
    }

    override fun setupComponents(view: View) {
        // Obtained once here and used by the SHOW_NEW_AREAS subscription at the end of this
        // method.
        val remoteConfigController: RemoteConfigController = RemoteConfigController.getInstance()

        val close = view.findViewById<ImageView>(R.id.dialog_fragment_choose_filters__imageview_close)
        // Closing runs negativeAction first, so the caller hears of the cancel before the dialog
        // goes away; no area is reported.
        close.setOnClickListener {
            negativeAction?.invoke()
            dialog?.dismiss()
        }

        // Every area button routes to onFilterButtonClick with proceed left at its default of
        // true, so a tap selects, reports and dismisses in one step. The lambda's it is the tapped
        // button, whose tag is read there.
        view.findViewById<Button>(R.id.searchAllAreaButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchBiologyButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchChemicalButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchPhysicButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchMathButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchHistButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchGeoButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchFiloButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchSocioButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchLitButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchGramButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchRedButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchInterButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
        view.findViewById<Button>(R.id.searchDiverButton).setOnClickListener {
            onFilterButtonClick(it, view);
        }
         // Tags link each button to its SearchArea, and onFilterButtonClick casts the tag on a
         // tap, so a button without a tag would make that cast fail. Taps only arrive after this
         // method returns, so the tags are in place before any tap is handled.
         view.findViewById<Button>(R.id.searchAllAreaButton).tag =  SearchArea.All
        view.findViewById<Button>(R.id.searchBiologyButton).tag =  SearchArea.Biology
         view.findViewById<Button>(R.id.searchChemicalButton).tag =  SearchArea.Chemical
        view.findViewById<Button>(R.id.searchPhysicButton).tag =  SearchArea.Physic
        view.findViewById<Button>(R.id.searchMathButton).tag =  SearchArea.Math
        view.findViewById<Button>(R.id.searchHistButton).tag =  SearchArea.History
        view.findViewById<Button>(R.id.searchGeoButton).tag =  SearchArea.Geography
        view.findViewById<Button>(R.id.searchFiloButton).tag =  SearchArea.Philosophy
        view.findViewById<Button>(R.id.searchSocioButton).tag =  SearchArea.Sociology
        view.findViewById<Button>(R.id.searchLitButton).tag =  SearchArea.Lite
        view.findViewById<Button>(R.id.searchGramButton).tag =  SearchArea.Portuguese
        view.findViewById<Button>(R.id.searchRedButton).tag =  SearchArea.Red
        view.findViewById<Button>(R.id.searchInterButton).tag =  SearchArea.Inter
        view.findViewById<Button>(R.id.searchDiverButton).tag =  SearchArea.Divers

        // Restores the incoming selection with proceed = false, which repaints the buttons but
        // neither calls positiveAction nor dismisses. For example, searchArea = Math highlights
        // searchMathButton, leaves the other thirteen unselected and keeps the dialog open. A null
        // searchArea falls to else and highlights nothing.
        when(searchArea) {
            SearchArea.All -> onFilterButtonClick( view.findViewById(R.id.searchAllAreaButton),view,false);
            SearchArea.Biology -> onFilterButtonClick( view.findViewById(R.id.searchBiologyButton),view, false);
            SearchArea.Chemical -> onFilterButtonClick( view.findViewById(R.id.searchChemicalButton),view, false);
            SearchArea.Physic -> onFilterButtonClick( view.findViewById(R.id.searchPhysicButton),view, false);
            SearchArea.Math -> onFilterButtonClick( view.findViewById(R.id.searchMathButton),view, false);
            SearchArea.History -> onFilterButtonClick( view.findViewById(R.id.searchHistButton),view, false);
            SearchArea.Geography -> onFilterButtonClick( view.findViewById(R.id.searchGeoButton),view, false);
            SearchArea.Philosophy -> onFilterButtonClick( view.findViewById(R.id.searchFiloButton),view, false);
            SearchArea.Sociology -> onFilterButtonClick( view.findViewById(R.id.searchSocioButton),view, false);
            SearchArea.Lite -> onFilterButtonClick( view.findViewById(R.id.searchLitButton),view, false);
            SearchArea.Portuguese -> onFilterButtonClick( view.findViewById(R.id.searchGramButton),view, false);
            SearchArea.Red -> onFilterButtonClick( view.findViewById(R.id.searchRedButton),view, false);
            SearchArea.Inter -> onFilterButtonClick( view.findViewById(R.id.searchInterButton),view, false);
            SearchArea.Divers -> onFilterButtonClick( view.findViewById(R.id.searchDiverButton),view, false);
            else -> {}
        }

        // The flag arrives asynchronously and is observed on the main thread because the handler
        // changes view visibility. The first five buttons, All through Math, are not touched here,
        // so only History through Divers depend on the flag; the numbered comments count those
        // nine.
        remoteConfigController.getValueOfKey(SHOW_NEW_AREAS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showNewAreas ->
                view.findViewById<Button>(R.id.searchHistButton).show(showNewAreas) //1
                view.findViewById<Button>(R.id.searchGeoButton).show(showNewAreas) //2
                view.findViewById<Button>(R.id.searchFiloButton).show(showNewAreas) //3
                view.findViewById<Button>(R.id.searchSocioButton).show(showNewAreas) //4
                view.findViewById<Button>(R.id.searchLitButton).show(showNewAreas) //5
                view.findViewById<Button>(R.id.searchGramButton).show(showNewAreas) //6
                view.findViewById<Button>(R.id.searchRedButton).show(showNewAreas) //7
                view.findViewById<Button>(R.id.searchInterButton).show(showNewAreas) //8
                view.findViewById<Button>(R.id.searchDiverButton).show(showNewAreas) //9
            }
    }

    /**
     * Resets all fourteen area buttons to the unselected look, highlights the given one, then,
     * when proceed is true, hands its tag to positiveAction and dismisses. The view must be one
     * of the buttons tagged in setupComponents: a non-Button or a missing tag makes the casts
     * below throw.
     */
    private fun onFilterButtonClick(
        view: View,
        rootView: View,
        proceed: Boolean = true
    ) {

        // The colors and background drawable are looked up from resources on every call, that is,
        // once per click and once for the initial highlight.
        val textColor =
            resources.getColor(R.color.search_screen_segment_title_color)

        val textColorSelected = resources.getColor(R.color.white)

        val background =
            resources.getDrawable(R.drawable.search_segment_background)

        // All fourteen buttons are reset before the chosen one is marked, so at most one button
        // looks selected after any call. Every id must exist in rootView; otherwise findViewById
        // returns null and the assignment throws.
        rootView.findViewById<Button>(R.id.searchAllAreaButton).background = background
        rootView.findViewById<Button>(R.id.searchAllAreaButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchBiologyButton).background = background
        rootView.findViewById<Button>(R.id.searchBiologyButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchChemicalButton).background = background
        rootView.findViewById<Button>(R.id.searchChemicalButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchPhysicButton).background = background
        rootView.findViewById<Button>(R.id.searchPhysicButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchMathButton).background = background
        rootView.findViewById<Button>(R.id.searchMathButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchHistButton).background = background
        rootView.findViewById<Button>(R.id.searchHistButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchGeoButton).background = background
        rootView.findViewById<Button>(R.id.searchGeoButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchFiloButton).background = background
        rootView.findViewById<Button>(R.id.searchFiloButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchSocioButton).background = background
        rootView.findViewById<Button>(R.id.searchSocioButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchLitButton).background = background
        rootView.findViewById<Button>(R.id.searchLitButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchGramButton).background = background
        rootView.findViewById<Button>(R.id.searchGramButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchRedButton).background = background
        rootView.findViewById<Button>(R.id.searchRedButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchInterButton).background = background
        rootView.findViewById<Button>(R.id.searchInterButton).setTextColor(textColor)

        rootView.findViewById<Button>(R.id.searchDiverButton).background = background
        rootView.findViewById<Button>(R.id.searchDiverButton).setTextColor(textColor)

        // The chosen view gets the selected background and white text, which overrides the reset
        // just applied to it.
        view.setBackgroundResource(R.drawable.search_selected_segment_item_background)
        (view as Button).setTextColor(textColorSelected)

        // proceed is false only for the initial highlight in setupComponents; user taps use the
        // default of true.
        if (proceed) {
            // The tag must be the SearchArea set in setupComponents. positiveAction runs before
            // dismiss, and when positiveAction is null the dialog still closes.
            positiveAction?.invoke(view.tag as SearchArea)
            dialog?.dismiss()
        }
    }

    private fun initComponents(view: View) {
    }

    private fun initData() {
    }

    private fun initListeners() {
    }
}
