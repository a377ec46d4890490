/*
 * Non-dismissable dialog shown after the session token expires, whose single button makes the
 * presenter wipe local data. Dagger fills the presenter in injectComponents from the home
 * component and ExpiredTokenModule. onResume binds the dialog as the presenter's view and
 * onDestroy unbinds it, so the presenter holds the view only between those calls. Back key,
 * outside taps and cancel are all blocked, leaving the access button as the way out.
 */
package br.com.evvomex.view.dialogs.expired

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import br.com.evvomex.R
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.expired.di.DaggerExpiredTokenComponent
import br.com.evvomex.view.dialogs.expired.di.ExpiredTokenModule
import javax.inject.Inject

class ExpiredTokenFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_expired_token), ExpiredTokenView {


    companion object {
        val TAG: String = ExpiredTokenFragmentDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(iExpiredTokenListener: IExpiredTokenListener): ExpiredTokenFragmentDialog {

            val fragmentDialog = ExpiredTokenFragmentDialog()
            fragmentDialog.iExpiredTokenListener = iExpiredTokenListener

            return fragmentDialog
        }
    }


    @Inject
    lateinit var presenter: ExpiredTokenPresenter

    lateinit var iExpiredTokenListener: IExpiredTokenListener

    override fun init() {

    }

    override fun injectComponents() {
        DaggerExpiredTokenComponent.builder()
                .homeComponent(mainComponent)
                .expiredTokenModule(ExpiredTokenModule())
                .build()
                .inject(this)
    }

    override fun onDestroy() {
        // Unbinding also runs the presenter base's onStop before the fragment itself is torn down.
        presenter.unbindView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "onViewCreated")

        // Both the fragment flag and the dialog are made non-cancelable, so neither an outside
        // touch nor cancel dismisses it.
        this.isCancelable = false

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
        // Binding runs on every resume and is paired with unbinding in onDestroy, not onPause.
        presenter.bindView(this)
        super.onResume()

        // The root view must be focusable and focused to receive the key events handled by the
        // listener below.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        // Consume the back key so the dialog can't be dismissed
        view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes only the back key; every other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        })
    }

    private fun initListeners() {

        // view is non-null here because this runs from onViewCreated; the context check skips the
        // wipe if the fragment is already detached.
        view!!.findViewById<Button>(R.id.dialog_fragment_expired_token__button_access).setOnClickListener {

            context?.let {
                presenter.clearCredentials(it)
            }
        }


    }





    private fun initComponents(view: View) {


    }

    private fun initData() {

    }

    interface IExpiredTokenListener {
        fun onClickAccess()
    }

}
