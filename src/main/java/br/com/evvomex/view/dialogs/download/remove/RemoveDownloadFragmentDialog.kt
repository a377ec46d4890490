/*
 * Shows a non-cancellable confirmation dialog that removes one lesson's downloaded content and
 * reports success through IRemoveDownloadListener. getInstance hands in the lesson and listener;
 * Dagger injects the presenter, which is bound in onResume and unbound in onDestroy. Confirm sends
 * lessons whose expiration is "exercicio" to removeDownloadedExercise and all others to
 * removeDownload with their sambatech token; both callbacks notify the listener, then dismiss.
 * Back presses and outside taps do not close the dialog, so only the two buttons do.
 */
package br.com.evvomex.view.dialogs.download.remove

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import br.com.evvomex.R
import br.com.evvomex.model.Lesson
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.download.remove.di.DaggerRemoveDownloadComponent
import br.com.evvomex.view.dialogs.download.remove.di.RemoveDownloadModule

import javax.inject.Inject

class RemoveDownloadFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_delete_download), RemoveDownloadView {

    companion object {
        val TAG: String = RemoveDownloadFragmentDialog::class.java.simpleName
        @JvmStatic
        fun getInstance(lesson: Lesson, removeDownloadListener: IRemoveDownloadListener): RemoveDownloadFragmentDialog {
            val dialog = RemoveDownloadFragmentDialog()
            dialog.lesson = lesson
            dialog.removeDownloadListener = removeDownloadListener
            return dialog
        }
    }


    interface IRemoveDownloadListener{
        fun onLessonRemoved()
    }

    @Inject
    lateinit var presenter: RemoveDownloadPresenter
    /**
     * With a null lesson, init keeps the default message and confirm does nothing.
     */
    var lesson: Lesson? = null
    lateinit var removeDownloadListener: IRemoveDownloadListener

    /**
     * Swaps in the exercise message only when expiration equals "exercicio" exactly; otherwise the
     * layout's text stays.
     */
    override fun init() {
        lesson?.let {
            if (it.expiration == "exercicio") {
                requireView().findViewById<TextView>(R.id.dialog_fragment_delete_download__textview_message)?.let {
                    it.text = getString(R.string.delete_download_dialog_message_exercise)
                }
            }
        }
    }

    /**
     * Unbinding also cancels any pending poll in the presenter, so its removal callback cannot run
     * after destruction.
     */
    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun injectComponents() {
        DaggerRemoveDownloadComponent.builder()
            .removeDownloadModule(RemoveDownloadModule())
            .build()
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        // Both flags block dismissal by back press and by touching outside the dialog.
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
     * Rebinding on every resume restores mView, which the presenter uses to show and hide
     * progress.
     */
    override fun onResume() {
        presenter.bindView(this)
        super.onResume()
        if (this.view != null) {
            view?.isFocusableInTouchMode = true
            view?.requestFocus()
            // Returning true for KEYCODE_BACK consumes the key; the focus request above lets the
            // root view receive it.
            view?.setOnKeyListener { v, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        }
    }

    private fun initListeners() {
        requireView().findViewById<Button>(R.id.dialog_fragment_delete_download__button_confirm).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View) {
                // Other lessons need a non-null sambatech_token; without it, or without a context,
                // the click does nothing and the dialog stays open.
                lesson?.let { lesson->
                    if (lesson.expiration == "exercicio") {
                        context?.let {
                            presenter.removeDownloadedExercise(it, lesson, {
                                removeDownloadListener.onLessonRemoved()
                                dialog?.dismiss()
                            })
                        }
                    }else {
                        lesson.sambatech_token?.let {

                            context?.let { _context->
                                presenter.removeDownload(_context, lesson, it, {
                                    removeDownloadListener.onLessonRemoved()
                                    dialog?.dismiss()
                                })
                            }
                        }
                    }
                }
            }
        })

        // Cancel only dismisses; the listener is not notified.
        requireView().findViewById<Button>(R.id.dialog_fragment_delete_download__button_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                dialog?.let {
                    it.dismiss()
                }
            }
        })
    }

    private fun initComponents(view: View?) {}

    private fun initData() {

    }
}
