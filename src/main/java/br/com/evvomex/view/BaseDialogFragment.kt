package br.com.evvomex.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Dialog shown from a single layout. The window is sized and placed in onStart, once the dialog
 * has its window: full width or wrapped, full height or wrapped, at the given Gravity.
 */
abstract class BaseDialogFragment(
    private val matchWidth: Boolean,
    @LayoutRes private val layoutId: Int,
    private val gravity: Int,
    private val cancelable: Boolean,
    private val matchHeight: Boolean
) : DialogFragment() {
    
    /**
     * Called with the inflated layout, before the subclass's own onViewCreated code runs.
     */
    abstract fun setupComponents(view: View)
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = cancelable
        setupComponents(view)
    }
    
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(
                if (matchWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (matchHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.setGravity(gravity)
        }
    }
}
