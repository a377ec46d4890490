/*
 * Base class for the app's fragments: it injects dependencies, restores saved state and then
 * initialises the fragment in a fixed order. onCreate injects once through tryInjection, restores
 * Bridge state and keeps the host activity as an ActivityBehaviour when it implements one.
 * onActivityCreated then runs initComponent, initData and initListeners. Most helpers forward to
 * that ActivityBehaviour and do nothing when the host does not implement it. A single progress
 * dialog is held between showProgressDialog, hideProgressDialog and onDestroy.
 */
package br.com.evvomex.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import br.com.evvomex.R
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.model.interfaces.ActivityBehaviour
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.home.di.HomeComponent
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.signup.di.SignupComponent
import br.com.evvomex.view.welcome.WelcomeActivity
import br.com.evvomex.view.welcome.di.WelcomeComponent
import br.com.evvomex.view.widgets.MaskedEditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.material.textfield.TextInputLayout
import com.livefront.bridge.Bridge
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment() {
    /**
     * Guards injectComponents so it runs at most once per attachment; onDetach clears it, so a
     * fragment that is attached again injects again.
     */
    private var hasContext: Boolean = false
    /**
     * The last dialog made by showProgressDialog; it is replaced on each show and dismissed in
     * onDestroy.
     */
    private var progressDialog: MaterialDialog? = null
    
    /**
     * Null unless the host is a HomeActivity; subclasses such as ConfigFragment hand it to their
     * own component builders.
     */
    val mainComponent: HomeComponent?
        get() {
            return if (activity is HomeActivity) {
                (activity as HomeActivity).component
            } else {
                null
            }
        }
    
    /**
     * Same pattern as mainComponent, but for a WelcomeActivity host.
     */
    val welcomeComponent: WelcomeComponent?
        get() {
            return if (activity is WelcomeActivity) {
                (activity as WelcomeActivity).component
            } else {
                null
            }
        }
    
    /**
     * Same pattern as mainComponent, but for a SignupActivity host.
     */
    val signupComponent: SignupComponent?
        get() {
            return if (activity is SignupActivity) {
                (activity as SignupActivity).component
            } else {
                null
            }
        }
    
    /**
     * Set in onCreate only when the host implements ActivityBehaviour; while null, every
     * forwarding helper is a no-op and both validators return false.
     */
    var activityBehaviour: ActivityBehaviour? = null
    
    protected abstract fun initComponent(view: View?, savedInstanceState: Bundle?)
    protected abstract fun initListeners()
    protected abstract fun initData()
    abstract fun injectComponents()
    
    override fun onDetach() {
        super.onDetach()
        hasContext = false
    }
    
    /**
     * Bridge writes this fragment's state into outState; it is read back in onCreate and cleared
     * in onDestroy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Bridge.saveInstanceState(this, outState)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are set before the framework's
        // onCreate; a null activity means nothing is injected.
        this.tryInjection(activity)
        super.onCreate(savedInstanceState)
        Bridge.restoreInstanceState(this, savedInstanceState)
        if (activity is ActivityBehaviour) {
            this.activityBehaviour = activity as ActivityBehaviour
        }
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point onCreateView has run, so this.view and requireView are available to the
        // init steps.
        this.init(savedInstanceState)
    }
    
    /**
     * Order matters: initData fills views before initListeners attaches listeners, so values set
     * programmatically in initData do not fire listener callbacks.
     */
    protected fun init(savedInstanceState: Bundle?) {
        this.initComponent(this.view, savedInstanceState)
        this.initData()
        this.initListeners()
    }
    
    private fun tryInjection(context: Context?) {
        if (!this.hasContext && context != null) {
            this.hasContext = true
            this.injectComponents()
        }
    }
    
    override fun onStop() {
        super.onStop()
        // Requests a garbage collection each time the fragment stops.
        System.gc()
    }
    
    protected fun setBottomViewPage(page: Int) {
        if (activityBehaviour != null) {
            activityBehaviour!!.setBottomViewPage(page)
        }
    }
    
    protected fun switchContent(fragmentClass: BaseFragment, addToBackStack: Boolean) {
        if (activityBehaviour != null) {
            activityBehaviour!!.switchContent(fragmentClass, addToBackStack)
        }
    }
    
    fun switchContent(
        fragmentClass: BaseFragment,
        addToBackStack: Boolean,
        bundle: Bundle
    ) {
        if (activityBehaviour != null) {
            activityBehaviour!!.switchContent(fragmentClass, addToBackStack, bundle)
        }
    }
    
    protected fun addContent(fragmentClass: BaseFragment, addToBackStack: Boolean) {
        if (activityBehaviour != null) {
            activityBehaviour!!.addContent(fragmentClass, addToBackStack)
        }
    }
    
    fun backFragment() {
        if (activityBehaviour != null) {
            activityBehaviour!!.backFragment()
        }
    }
    
    protected fun setToolbarTitle(title: String) {
        if (activityBehaviour != null) {
            activityBehaviour!!.setToolbarTitle(title)
        }
    }
    
    protected fun setTitleGradient(slug: String?) {
        // A null slug is ignored rather than forwarded.
        if (slug != null && activityBehaviour != null) {
            activityBehaviour!!.setTitleGradient(slug)
        }
    }
    
    protected fun setTitleGradient(gradientDrawable: GradientDrawable) {
        if (activityBehaviour != null) {
            activityBehaviour!!.setTitleGradient(gradientDrawable)
        }
    }
    
    protected fun showComponents(show: Boolean) {
        if (activityBehaviour != null) {
            activityBehaviour!!.showComponents(show)
        }
    }
    
    protected fun showActionBar(show: Boolean) {
        if (activityBehaviour != null) {
            activityBehaviour!!.showActionBar(show)
        }
    }
    
    protected fun hideKeyboard() {
        if (activityBehaviour != null) {
            activityBehaviour!!.hideKeyboard()
        }
    }
    
    fun showNoConnectionDialog() {
        if (activityBehaviour != null) {
            activityBehaviour!!.showNoConnectionDialog()
        }
    }
    
    fun showBlockedContentDialog() {
        if (activityBehaviour != null) {
            activityBehaviour!!.showBlockedContentDialog()
        }
    }
    
    fun showExpiredTokenDialog() {
        if (activityBehaviour != null) {
            activityBehaviour!!.showExpiredTokenDialog()
        }
    }
    
    fun showMobileDataNotAllowedDialog(connectionData: ConnectionData) {
        if (activityBehaviour != null) {
            activityBehaviour!!.showMobileDataNotAllowedDialog(connectionData)
        }
    }
    
    fun validateInputEditEmpty(textInputLayout: TextInputLayout?, editText: EditText?): Boolean {
        // Returns false when there is no ActivityBehaviour; when there is one, a null argument
        // throws a NullPointerException from the !! operator.
        return activityBehaviour?.validateInputEditEmpty(
            textInputLayout!!,
            editText!!
        ) ?: false
    }
    
    fun validateInputMaskedEditEmpty(
        textInputLayout: TextInputLayout?,
        editText: MaskedEditText?
    ): Boolean {
        return activityBehaviour?.validateInputMaskedEditEmpty(
            textInputLayout!!,
            editText!!
        ) ?: false
    }
    
    fun requestFocus(view: View) {
        if (activityBehaviour != null) {
            activityBehaviour!!.requestFocus(view)
        }
    }
    
    /**
     * Skips nulls and disposables that are already disposed; e.g. dispose(a, null, b) disposes
     * only a and b when both are live.
     */
    fun dispose(vararg disposables: Disposable?) {
        disposables.forEach {
            if (it != null && !it.isDisposed) {
                it.dispose()
            }
        }
    }
    
    override fun onDestroy() {
        // super.onDestroy runs first; any exception from clearing Bridge state or dismissing the
        // dialog is logged under the subclass name instead of propagating.
        super.onDestroy()
        try {
            Bridge.clear(this)
            progressDialog?.dismiss()
        } catch (e: Exception) {
            Log.e(this.javaClass.simpleName, e.message, e)
        }
    }
    
    fun showProgressDialog() {
        // Does nothing while detached; any previous dialog is dismissed first, so only one dialog
        // is held at a time.
        if (this.context != null) {
            progressDialog?.dismiss()
            progressDialog = showPleaseWaitDialog(this.context!!)
        }
    }
    
    fun hideProgressDialog(){
        // Only hides the dialog. It is dismissed at the next show or in onDestroy.
        progressDialog?.let {
            it.hide()
        }
    }
}

/**
 * The non-cancelable "please wait" progress dialog of the app's screens (BaseFragment) and dialogs
 * (BaseDialogFragmentStateful).
 */
fun showPleaseWaitDialog(context: Context): MaterialDialog {
    val builder = MaterialDialog.Builder(context)
    builder.title(R.string.label_please_wait)
    builder.cancelable(false)
    builder.theme(Theme.LIGHT)
    builder.content(R.string.label_loading)
    // Indeterminate progress (true, 0); with cancelable(false) the user cannot dismiss it, so
    // callers must hide or dismiss it themselves.
    builder.progress(true, 0)

    // The dialog is already showing when it is returned.
    return builder.show()
}
