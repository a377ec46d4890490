/*
 * Shows a confirmation dialog for stopping a lesson download, and it cannot be cancelled.
 * getInstance sets the lesson and a callback on the fields and also stores the lesson as a
 * parcelable under TAG in the arguments. initData restores the lesson from there when the field is
 * unset. On confirm, the presenter asks LessonsManager to cancel the download, then the callback
 * runs and the dialog closes. The presenter is bound on every resume and unbound on destroy.
 */
package br.com.evvomex.view.dialogs.download.cancel

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import br.com.evvomex.R
import br.com.evvomex.model.Lesson
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.download.cancel.di.CancelDownloadModule
import br.com.evvomex.view.dialogs.download.cancel.di.DaggerCancelDownloadComponent
import javax.inject.Inject

class CancelDownloadFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_cancel_download),
    CancelDownloadView {

    companion object {
        val TAG: String = CancelDownloadFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(lesson: Lesson, cancelDownloadListener: ICancelDownloadListener): CancelDownloadFragmentDialog {
            return CancelDownloadFragmentDialog().apply {
                this.lesson = lesson
                this.cancelDownloadListener = cancelDownloadListener
                // The arguments key is TAG, the same key initData reads back.
                arguments = Bundle().apply { putParcelable(TAG, lesson) }
            }
        }
    }

    /**
     * Called after a confirmed cancel, once the presenter has been asked to stop the download,
     * right before the dialog is dismissed.
     */
    interface ICancelDownloadListener {
        fun onDownloadLessonCanceled()
    }

    //region Properties

    @Inject
    lateinit var presenter: CancelDownloadPresenter

    //endregion

    //region Vars

    lateinit var lesson: Lesson
    lateinit var cancelDownloadListener: ICancelDownloadListener

    //endregion

    //region Life Cycle

    override fun injectComponents() {
        // A new component per call gives this dialog its own CancelDownloadPresenter.
        DaggerCancelDownloadComponent
            .builder()
            .cancelDownloadModule(CancelDownloadModule())
            .build()
            .inject(this)
    }

    /**
     * Stops the presenter and clears its view reference before the fragment is torn down.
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
     * receives back presses.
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

    // A dialog rebuilt by the system takes its lesson back from the arguments.
    private fun initData() {
        // The isInitialized check keeps a lesson already set by getInstance rather than reading it
        // again from the arguments.
        if (!::lesson.isInitialized) arguments?.getParcelable<Lesson>(TAG)?.let { lesson = it }
    }

    private fun initListeners() {
        requireView().findViewById<Button>(R.id.dialog_fragment_cancel_download__button_confirm).setOnClickListener {
            // The download is cancelled only when a context is attached. The listener, which a
            // dialog rebuilt by the system lacks, is notified and the dialog closed either way.
            if (context != null) {
                presenter.cancelDownload(context as Context, lesson)
            }
            if (::cancelDownloadListener.isInitialized) cancelDownloadListener.onDownloadLessonCanceled()
            dialog?.dismiss()
        }

        // Dismisses the dialog without cancelling the download or notifying the listener.
        requireView().findViewById<Button>(R.id.dialog_fragment_cancel_download__button_cancel).setOnClickListener {
            dialog?.dismiss()
        }
    }

    //endregion

}
