/*
 * Shows a dialog saying there is no connection, with a confirm button that asks a listener to open
 * downloads and a cancel button that only closes. The presenter comes from a Dagger component
 * built in injectComponents. It is bound to this view on each resume and unbound on destroy. The
 * listener comes from getInstance or, failing that, from the parent fragment or host context at
 * attach time. The dialog cannot be cancelled, and the back key is swallowed while resumed, so
 * only the two buttons close it.
 */
package br.com.evvomex.view.dialogs.connection.noconnection

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button

import br.com.evvomex.R
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.connection.noconnection.di.DaggerNoConnectionComponent
import br.com.evvomex.view.dialogs.connection.noconnection.di.NoConnectionModule

import javax.inject.Inject

class NoConnectionFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_no_connection),
        NoConnectionView {

    /**
     * Set by getInstance; if still null at attach time, onAttach fills it from the host. It may
     * stay null, in which case confirm only dismisses.
     */
    var iNoConnectionListener: INoConnectionListener? = null

    @Inject
    lateinit var presenter: NoConnectionPresenter

    override fun injectComponents() {
        // Each call builds a new component with a new module, so each dialog instance gets its own
        // presenter.
        DaggerNoConnectionComponent.builder()
                .noConnectionModule(NoConnectionModule())
                .build()
                .inject(this)
    }

    override fun init() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is looked up only when getInstance gave no listener, so an explicit listener
        // wins; the parent fragment is tried before the context.
        if (iNoConnectionListener == null) {
            iNoConnectionListener = parentFragment as? INoConnectionListener
                    ?: context as? INoConnectionListener
        }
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

        // Binding here means each return to the foreground rebinds the same view; the matching
        // unbind happens only in onDestroy.
        presenter.bindView(this)

        super.onResume()

        //TRAVA O BACKPRESS PARA QUE AO CLICAR, SEJA NÃO FEITO NADA
        if (view != null) {
            // The view needs focus to receive key events; returning true for KEYCODE_BACK consumes
            // that key, while other keys return false and pass on.
            view?.setFocusableInTouchMode(true)
            view?.requestFocus()
            view?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }


    }

    private fun initListeners() {

        //OPEN DOWNLOADS
        requireView().findViewById<Button>(R.id.dialog_fragment_no_connection__button_confirm)
                .setOnClickListener {
                    // The listener is told before the dialog closes; with a null listener the tap
                    // just dismisses.
                    iNoConnectionListener?.onClickOpenDownloads()
                    dialog?.dismiss()
                }

        //CANCEL
        requireView().findViewById<Button>(R.id.dialog_fragment_no_connection__button_cancel)
                .setOnClickListener {
                    dialog?.dismiss()
                }

    }

    private fun initComponents(view: View) {

    }

    private fun initData() {

    }

    interface INoConnectionListener {
        fun onClickOpenDownloads()
    }

    companion object {

        /**
         * The simple class name, used as the log tag.
         */
        val TAG: String = NoConnectionFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(iNoConnectionListener: INoConnectionListener): NoConnectionFragmentDialog {
            val noConnectionDialog = NoConnectionFragmentDialog()
            noConnectionDialog.iNoConnectionListener = iNoConnectionListener
            return noConnectionDialog
        }
    }


}
