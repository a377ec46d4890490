/*
 * Shows a cancelable dialog with a vertical list of programs, pinned to the top right and sized as
 * a fraction of the screen. When a program is tapped, it passes the preselected id and the tapped
 * program's id to a listener, then closes. getInstance stores the inputs as fields. onViewCreated
 * sets up the RecyclerView and renders the initial list, while onResume binds the injected
 * presenter and positions the window. onDestroy unbinds the presenter. showPrograms builds the
 * adapter on its first non-empty call, appends pages on later calls, and discards the adapter and
 * hides the list when given null or an empty list.
 */
package br.com.evvomex.view.courses.programs.chooseprogram

import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.model.Program
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.courses.programs.chooseprogram.adapter.StudyPlanAdapter
import br.com.evvomex.view.courses.programs.chooseprogram.di.ChooseProgramModule
import br.com.evvomex.view.courses.programs.chooseprogram.di.DaggerChooseProgramComponent
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import javax.inject.Inject

class ChooseProgramFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_choose_program), ChooseProgramView {

    @Inject
    lateinit var presenter : ChooseProgramPresenter
    /**
     * Stays null until showPrograms first receives a non-empty list, and is reset to null on an
     * empty one. Its existence decides whether a call renders a first page or appends.
     */
    var adapter: StudyPlanAdapter? = null
    /**
     * Handed to the adapter and echoed back to the listener. While it is null, taps still close
     * the dialog but the listener is never called.
     */
    var idSelectedProgram : String? = null
    /**
     * Only read by initData. showPrograms takes its own parameter and never updates this field.
     */
    var programsList: List<Program>? = null
    /**
     * Set only by getInstance, and called from the adapter's click subscription.
     */
    lateinit var iChooseProgramListener : IChooseProgramListener

    companion object {
        val TAG : String = ChooseProgramFragmentDialog::class.java.simpleName
        @JvmStatic
        fun getInstance(idSelectedProgram: String? = null,
                        programsList: List<Program>? = null,
                        iChooseProgramListener: IChooseProgramListener): ChooseProgramFragmentDialog {
            val fragment = ChooseProgramFragmentDialog()
            fragment.idSelectedProgram = idSelectedProgram
            fragment.programsList = programsList
            fragment.iChooseProgramListener = iChooseProgramListener
            return fragment
        }
    }

    /**
     * Builds the Dagger component and fills presenter. presenter is lateinit, so onResume and
     * onDestroy depend on this having run before them.
     */
    public override fun injectComponents() {
        DaggerChooseProgramComponent.builder()
                .chooseProgramModule(ChooseProgramModule())
                .build()
                .inject(this)
    }

    override fun onDestroy() {
        // Unbinds before super.onDestroy so the presenter stops holding this fragment once it is
        // torn down.
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onResume() {

        // Rebinds on every resume. bindView just overwrites the stored view.
        presenter.bindView(this)

        super.onResume()
        view?.isFocusableInTouchMode = true
        view?.requestFocus()

        // Place the dialog at the top right, sized relative to the screen size
        val window = dialog?.window
        val size = Point()
        val layoutParams = window?.attributes
        window?.windowManager?.defaultDisplay?.getSize(size)
        val width = size.x
        val height = size.y
        // With TOP gravity, y is an offset down from the top edge in pixels, so the dialog sits
        // 100 px below the top.
        layoutParams?.y = 100
        val percentOfScreenWidth = 0.60
        val percentOfScreenHeight = 0.90
        // For example, a 1080x1920 display gives a 648x1728 window. toInt truncates any fraction.
        window?.setLayout((width * percentOfScreenWidth).toInt(), (height * percentOfScreenHeight).toInt())
        window?.setGravity(Gravity.TOP or Gravity.RIGHT)
        window?.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")

        this.isCancelable = true
        val dialog = dialog
        if (dialog?.window != null) {
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(true)
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)

        // Components must be set up before initData so the RecyclerView already has its layout
        // manager when the adapter is attached.
        initComponents(view)
        initData()
        initListeners()
    }

    override fun init() {}

    private fun initComponents(view: View){
        // Not fixed size, because later pages are appended and change the item count.
        requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview)?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    private fun initData(){
        // With a null or empty programsList the list and its container stay hidden.
        showPrograms(programsList)
    }

    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.let { CustomToast(it, defaultNetworkErrorMsg, error).show() }
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.let { CustomToast(it, message, error).show() }
    }

    override fun showLoading(show: Boolean) {
        // Returns silently when the fragment is detached or its view is not inflated, so late
        // presenter calls are ignored.
        if (context == null) return
        if(view?.findViewById<ProgressBar>(R.id.dialog_fragment_choose_program__progressbar) == null) return
        if(show){
            requireView().findViewById<ProgressBar>(R.id.dialog_fragment_choose_program__progressbar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.dialog_fragment_choose_program__progressbar).visibility = View.GONE
        }
    }

    override fun showPrograms(programsList: List<Program>?) {
        if (context == null) return
        if(view?.findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview) == null) return

        // Null and empty lists both take the else branch, which hides the list.
        if(programsList != null && programsList.isNotEmpty()){

            if (adapter == null) {
                adapter = StudyPlanAdapter()
                adapter!!.idSelectedProgram = idSelectedProgram
                adapter!!.items = programsList.toMutableList()

                // Null click events are ignored. A non-null event always dismisses the dialog,
                // even when one of the ids is missing and the listener is skipped.
                adapter?.clickEvent?.subscribe{
                    if(it != null){

                        if(idSelectedProgram != null && it.id != null){
                            iChooseProgramListener.onClickProgram(idSelectedProgram!!, it.id!!)
                        }
                        dialog?.dismiss()
                    }
                }

                requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).adapter = adapter
                requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.dialog_fragment_choose_program__container).visibility = View.VISIBLE

                // Fewer items than a full page means there is nothing more to load
                if(programsList.size < 20){
                    adapter!!.setHasMoreData(false)
                }
            } else {
                if(programsList.size == 0){
                    adapter!!.setHasMoreData(false)
                } else {
                    // A later page of 20 keeps paging on, and a page of 7 turns it off before its
                    // items are appended.
                    if(programsList.size < 20){
                        adapter!!.setHasMoreData(false)
                    }
                    // Appends to the existing items instead of replacing them, so every non-empty
                    // call after the first adds a page.
                    adapter!!.addMoreItemsToDateSet(programsList.toMutableList())
                }
                requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).adapter = adapter
            }


        } else {
            // Dropping the adapter means the next non-empty call builds a fresh one, resubscribes
            // to clicks, and starts from that list alone.
            adapter = null
            requireView().findViewById<RecyclerView>(R.id.dialog_fragment_choose_program__recyclerview).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.dialog_fragment_choose_program__container).visibility = View.GONE
        }
    }

    private fun initListeners(){

    }

    /**
     * The first argument is the id passed to getInstance, and the second is the id of the tapped
     * program.
     */
    interface IChooseProgramListener{
        fun onClickProgram(idSelectedProgram : String, idSelectedOption : String)
    }
}
