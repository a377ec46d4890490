/*
 * Shows a dialog that cannot be cancelled, offering access to a course through an access button
 * and a cancel button. getInstance sets the course and a callback on a new instance, and
 * injectComponents builds a Dagger component that supplies the presenter. The presenter is bound
 * to the dialog on every resume and unbound on destroy. onViewCreated turns off cancelling and
 * wires both buttons.
 */
package br.com.evvomex.view.dialogs.course.updated

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.TextView
import br.com.evvomex.R
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.course.updated.di.CourseUpdatedModule
import br.com.evvomex.view.dialogs.course.updated.di.DaggerCourseUpdatedComponent
import javax.inject.Inject

class CourseUpdatedFragmentDialog : BaseDialogFragmentStateful(R.layout.fragment_dialog_course_updated),
    CourseUpdatedView {

    companion object {
        val TAG: String = CourseUpdatedFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(course: CourseGeneral, accessCourseListener: IAccessCourseListener): CourseUpdatedFragmentDialog {
            return CourseUpdatedFragmentDialog().apply {
                this.courseGeneral = course
                this.accessCourseListener = accessCourseListener
            }
        }
    }

    /**
     * Called when the access button is pressed while a course is set, just before the dialog is
     * dismissed.
     */
    interface IAccessCourseListener {
        fun onAccess()
    }

    //region Properties

    @Inject
    lateinit var presenter: CourseUpdatedPresenter

    //endregion

    //region Vars

    var courseGeneral: CourseGeneral? = null
    lateinit var accessCourseListener: IAccessCourseListener

    //endregion

    //region Life Cycle

    override fun injectComponents() {
        // Each call builds a new component, so each dialog instance gets its own presenter from
        // CourseUpdatedModule.
        DaggerCourseUpdatedComponent
            .builder()
            .courseUpdatedModule(CourseUpdatedModule())
            .build()
            .inject(this)
    }

    /**
     * Unbinding before the superclass call stops the presenter and clears its view reference, so
     * it no longer points at the destroyed dialog.
     */
    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")

        // Cancelling is turned off on both the fragment and its dialog, so outside touches do not
        // close it.
        isCancelable = false
        if (dialog?.window != null) {
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(false)
        }
        setStyle(STYLE_NO_TITLE, 0)

        initComponents(view)
        initData()
        initListeners()
    }

    /**
     * The presenter is rebound on every resume. Focus is requested so the view's key listener
     * receives key presses.
     */
    override fun onResume() {
        presenter.bindView(this)
        super.onResume()
        if (this.view != null) {
            view?.isFocusableInTouchMode = true
            view?.requestFocus()
            // Consume the back key so the dialog can't be dismissed with it
            view?.setOnKeyListener { v, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        }
    }

    //endregion

    override fun init() {}

    //region Initialization Methods

    private fun initComponents(view: View) {}

    private fun initData() {}

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.fragment_dialog_course_updated__textview_access).setOnClickListener {
            // Pressing access with no course set does nothing and leaves the dialog open.
            if (courseGeneral != null) {
                accessCourseListener?.onAccess()
                dialog?.dismiss()
            }
        }

        // Cancel only dismisses the dialog and never calls the listener.
        requireView().findViewById<TextView>(R.id.fragment_dialog_course_updated__textview_cancel).setOnClickListener {
            dialog?.dismiss()
        }
    }

    //endregion

}
