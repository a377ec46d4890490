package br.com.evvomex.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.home.di.HomeComponent
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Base of the app's dialogs: inflates the given layout as the dialog's content. Subclasses are
 * injected in onCreate, before onViewCreated and onResume use what was injected, and init runs
 * once the view exists.
 */
abstract class BaseDialogFragmentStateful(private val layoutId: Int) : DialogFragment() {

    private var progressDialog: MaterialDialog? = null

    /**
     * Null unless the host is a HomeActivity.
     */
    val mainComponent: HomeComponent?
        get() {
            return if (activity is HomeActivity) {
                (activity as HomeActivity).component
            } else {
                null
            }
        }

    abstract fun injectComponents()

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        this.injectComponents()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            Log.e(this.javaClass.simpleName, e.message, e)
        }
    }

    fun showProgressDialog() {
        // Same non-cancelable progress dialog as BaseFragment's; hideProgressDialog removes it.
        if (this.context != null) {
            progressDialog = showPleaseWaitDialog(this.context!!)
        }
    }

    fun hideProgressDialog() {
        progressDialog?.let {
            it.dismiss()
        }
    }
}
