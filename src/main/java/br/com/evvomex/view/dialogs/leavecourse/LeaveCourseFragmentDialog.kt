/*
 * Shows a non-cancelable dialog asking whether to leave a course, and names the course when it has
 * a title. getInstance stores the course and a listener. Dagger then injects a presenter through
 * injectComponents. onViewCreated fills the message and wires the two buttons, and each button
 * reports to the listener and then dismisses. The presenter is bound to this view on every
 * onResume and unbound in onDestroy, and back presses are swallowed, so only the buttons close the
 * dialog.
 */
package br.com.evvomex.view.dialogs.leavecourse

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import br.com.evvomex.R
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.leavecourse.di.DaggerLeaveCourseComponent
import br.com.evvomex.view.dialogs.leavecourse.di.LeaveCourseModule
import javax.inject.Inject

class LeaveCourseFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_leave_course),LeaveCourseView {
    companion object {
        val TAG = LeaveCourseFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(courseGeneral: CourseGeneral, iLeaveCourseListener: ILeaveCourseListener): LeaveCourseFragmentDialog = LeaveCourseFragmentDialog().apply {
            this.courseGeneral = courseGeneral
            this.iLeaveCourseListener = iLeaveCourseListener
        }
    }
    @Inject
    lateinit var presenter: LeaveCoursePresenter

    var iLeaveCourseListener: ILeaveCourseListener? = null
    var courseGeneral: CourseGeneral? = null

    override fun injectComponents() {
        // Builds a new component with a fresh module on every call, so each dialog instance gets
        // its own scoped presenter.
        DaggerLeaveCourseComponent.builder()
            .leaveCourseModule(LeaveCourseModule())
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        isCancelable = false
        // Touches the dialog only when it has a window; together with isCancelable these flags
        // keep back presses and outside touches from cancelling it.
        dialog?.takeIf { it.window != null }?.apply {
            this.window?.requestFeature(Window.FEATURE_NO_TITLE)
            this.setCancelable(false)
        }
        setStyle(STYLE_NO_TITLE,0)

        // initData and initListeners both call requireView(), which is valid from this point
        // because the view now exists.
        initComponents(view)
        initData()
        initListeners()
    }

    override fun init() {

    }

    private fun initComponents(view: View){

    }

    private fun initListeners(){
        with(requireView()) {
            findViewById<Button>(R.id.dialog_fragment_leave_course__button_cancel).setOnClickListener {
                // The listener is told before the dialog is dismissed; with a null listener the
                // click only dismisses.
                iLeaveCourseListener?.onClickCancel()
                dialog?.dismiss()
            }

            findViewById<Button>(R.id.dialog_fragment_leave_course__button_confirm).setOnClickListener {
                iLeaveCourseListener?.onClickConfirm()
                dialog?.dismiss()
            }

        }
    }

    private fun initData(){
        // With no course, or a null or empty title, the title view keeps its layout text; a title
        // such as "Math" is passed as the format argument of the message string.
        courseGeneral?.let {
            if (!it.title.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.dialog_fragment_leave_course__textview_title).apply {
                    text = getString(R.string.dialog_fragment_leave_course__lbl_message, it.title)
                }
            }
        }
    }

    override fun onResume() {
        // Rebinding on each resume is harmless because bindView only overwrites the stored
        // reference.
        presenter.bindView(this)
        super.onResume()
        if (view != null) {
            this.view?.run {
                // The view takes focus so that its key listener receives the back key.
                isFocusableInTouchMode = true
                requestFocus()
                // Consume the back key so the dialog can only be closed through its buttons
                setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            }
        }
    }


    interface ILeaveCourseListener {
        fun onClickConfirm()
        fun onClickCancel()
    }
}
