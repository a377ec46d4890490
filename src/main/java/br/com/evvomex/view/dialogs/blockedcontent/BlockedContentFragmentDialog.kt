/*
 * Shows a dialog for blocked content whose plans button runs an optional caller-supplied callback
 * and then closes the dialog. The presenter is injected from a freshly built component. It is
 * bound each time the dialog resumes and unbound in onDestroy. View setup happens in
 * onViewCreated, which calls initComponents, initData and initListeners in that order; only the
 * listener step does any work.
 */
package br.com.evvomex.view.dialogs.blockedcontent

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import br.com.evvomex.R
import br.com.evvomex.view.BaseDialogFragmentStateful
import br.com.evvomex.view.dialogs.blockedcontent.di.BlockedContentModule
import br.com.evvomex.view.dialogs.blockedcontent.di.DaggerBlockedContentComponent
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_fragment_blocked_content.view.*

class BlockedContentFragmentDialog : BaseDialogFragmentStateful(R.layout.dialog_fragment_blocked_content), BlockedContentView {

    @Inject lateinit var presenter: BlockedContentPresenter
    // Set only through newInstance; when it is null, the plans button just dismisses the dialog.
    private var positiveAction: (() -> Unit)? = null

    companion object {
        val TAG: String = BlockedContentFragmentDialog::class.java.simpleName
        const val PLANS_URL = "https://www.app.example/assine"

        fun newInstance(positiveAction: (() -> Unit)? = null) = BlockedContentFragmentDialog().apply {
            positiveAction?.let { this.positiveAction = it }
        }
    }

    override fun injectComponents() {
        DaggerBlockedContentComponent
                .builder()
                .blockedContentModule(BlockedContentModule())
                .build().inject(this)
    }

    override fun onDestroy() {
        presenter.unbindView()
        super.onDestroy()
    }

    override fun init() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "onViewCreated")

        isCancelable = true

        dialog?.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(false)
        }

        setStyle(STYLE_NO_TITLE, 0)

        initComponents(view)
        initData()
        initListeners()
    }

    override fun onResume() {
        presenter.bindView(this)
        super.onResume()
        // The root view must be focusable and hold focus for its key listener to receive the back
        // key. Returning false leaves the event unconsumed, so other handlers still see it after
        // the dialog is dismissed.
        view?.run {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog?.dismiss()
                }
                false
            }
        }
    }

    private fun initListeners() {
        // This runs from onViewCreated, after the fragment's view is set, so view is non-null
        // here. The callback runs before the dialog is dismissed.
        view!!.dialog_fragment_blocked_content__button_plans.setOnClickListener {
            positiveAction?.invoke()
            dialog?.dismiss()
        }
    }

    private fun initData() {
    }

    private fun initComponents(view: View) {
    }
}
