/*
 * Shows a non-cancelable notice that mobile data is not allowed, with the message chosen by the
 * kind of connection data. getInstance sets that kind, and Dagger injects a presenter through
 * injectComponents. onViewCreated fills in the message and wires a single OK button that only
 * dismisses. The presenter is bound on each onResume and unbound in onDestroy. Back presses are
 * consumed, so only the button closes the dialog.
 */
package br.com.evvomex.view.dialogs.mobiledata

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import br.com.evvomex.R
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.mobiledata.di.DaggerMobileDataNotAllowedComponent
import br.com.evvomex.view.dialogs.mobiledata.di.MobileDataNotAllowedModule
import javax.inject.Inject

class MobileDataNotAllowedFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_mobile_data_not_allowed),
    MobileDataNotAllowedView {
    companion object {
        val TAG = MobileDataNotAllowedFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(connectionData: ConnectionData): MobileDataNotAllowedFragmentDialog =
            MobileDataNotAllowedFragmentDialog().apply {
                this.connectionData = connectionData
            }
    }

    @Inject
    lateinit var presenter: MobileDataNotAllowedPresenter

    /**
     * Defaults to WIFI_DOWNLOAD, so a dialog created without getInstance shows the download text.
     */
    var connectionData = ConnectionData.WIFI_DOWNLOAD

    override fun injectComponents() {
        // Builds a new component with a fresh module on every call, so each dialog instance gets
        // its own scoped presenter.
        DaggerMobileDataNotAllowedComponent.builder()
            .mobileDataNotAllowedModule(MobileDataNotAllowedModule())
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
        setStyle(STYLE_NO_TITLE, 0)
        // initData and initListeners call requireView(), which is valid here because the view has
        // just been created.
        initComponents(view)
        initData()
        initListeners()
    }

    override fun init() {

    }

    private fun initComponents(view: View) {

    }

    private fun initListeners() {
        with(requireView()) {
            findViewById<Button>(R.id.dialog_fragment_mobile_data_not_allowed__button_ok).setOnClickListener {
                // No callback is made; the button only closes the dialog.
                dialog?.dismiss()
            }

        }
    }

    private fun initData() {
        // WIFI_DOWNLOAD and WIFI_PLAY each set their own message, and any other value leaves the
        // layout's text unchanged.
        when (connectionData) {
            ConnectionData.WIFI_DOWNLOAD -> {
                requireView().findViewById<TextView>(R.id.dialog_fragment_mobile_data_not_allowed__textview_message)
                    .apply {
                        text = getString(R.string.wifi_connection_dialog_download_text)
                    }
            }

            ConnectionData.WIFI_PLAY -> {
                requireView().findViewById<TextView>(R.id.dialog_fragment_mobile_data_not_allowed__textview_message)
                    .apply {
                        text = getString(R.string.wifi_connection_dialog_play_video_text)
                    }
            }

            else -> {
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
                // Consume the back key so the dialog can only be closed through its button
                setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            }
        }
    }
}
