/*
 * Shows a dialog saying a course is outdated, with an access action that calls back to a listener
 * and a cancel action that only closes. Creating it through getInstance sets the course and the
 * lateinit listener that the access tap reads. The presenter is injected through a Dagger
 * component, bound to this view on each resume and unbound on destroy. The dialog cannot be
 * cancelled, and the back key is swallowed while resumed.
 */
package br.com.evvomex.view.dialogs.course.outdated

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.TextView

import br.com.evvomex.R
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.course.outdated.di.CourseOutdatedModule
import br.com.evvomex.view.dialogs.course.outdated.di.DaggerCourseOutdatedComponent

import javax.inject.Inject

class CourseOutdatedFragmentDialog : BaseDialogFragmentStateful(R.layout.fragment_dialog_course_outdated),
        CourseOutdatedView {

    @Inject
    lateinit var presenter: CourseOutdatedPresenter

    override fun injectComponents() {
        // Each call builds a new component and module, giving this dialog its own presenter.
        DaggerCourseOutdatedComponent.builder()
                .courseOutdatedModule(CourseOutdatedModule())
                .build()
                .inject(this)
    }

    override fun init() {

    }

    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "onViewCreated")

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

    override fun onResume() {

        // Rebinds the same view on every resume; only onDestroy unbinds it.
        presenter.bindView(this)

        super.onResume()

        //TRAVA O BACKPRESS PARA QUE AO CLICAR, SEJA NÃO FEITO NADA
        if (view != null) {
            // Focus lets the view receive key events; the listener returns true only for the back
            // key, consuming it.
            view?.setFocusableInTouchMode(true)
            view?.requestFocus()
            view?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }


    }

    private fun initListeners() {

        //ACCESS SUBJECT
        requireView().findViewById<TextView>(R.id.fragment_dialog_course_outdated__textview_access)
                .setOnClickListener {
                    // While no course is set, the tap does nothing and the dialog stays open; with
                    // a course set, the listener is told before the dialog closes.
                    if (courseGeneral != null) {
                        accessCourseListener.onAccess()
                        dialog?.dismiss()
                    }
                }

        //CANCEL
        requireView().findViewById<TextView>(R.id.fragment_dialog_course_outdated__textview_cancel)
                .setOnClickListener {
                    // Cancel closes without telling the listener.
                    dialog?.dismiss()
                }

    }

    private fun initComponents(view: View) {

    }

    private fun initData() {

    }

    /**
     * Set by getInstance; it is read only as a non-null check before access.
     */
    var courseGeneral: CourseGeneral? = null

    /**
     * There is no host lookup for this listener, so it must be assigned, as getInstance does,
     * before the access text is tapped.
     */
    lateinit var accessCourseListener: IAccessCourseListener

    interface IAccessCourseListener {
        fun onAccess()
    }

    companion object {

        val TAG: String = CourseOutdatedFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(course: CourseGeneral,
                        accessCourseListener: IAccessCourseListener): CourseOutdatedFragmentDialog {

            val courseOutdatedFragmentDialog = CourseOutdatedFragmentDialog()
            courseOutdatedFragmentDialog.courseGeneral = course
            courseOutdatedFragmentDialog.accessCourseListener = accessCourseListener

            return courseOutdatedFragmentDialog
        }

    }


}
