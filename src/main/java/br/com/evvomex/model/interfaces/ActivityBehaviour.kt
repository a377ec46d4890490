/*
 * Declares the screen-level operations an activity offers its fragments. These cover replacing or
 * stacking BaseFragment content, the toolbar title and gradient, keyboard and focus control,
 * empty-field checks on text inputs, and the standard error dialogs.
 */
package br.com.evvomex.model.interfaces

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import br.com.evvomex.model.enums.ConnectionData
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.widgets.MaskedEditText
import com.google.android.material.textfield.TextInputLayout

interface ActivityBehaviour {
    fun addContent(fragment: BaseFragment, idRes: Int, animation: Boolean)
    fun addContent(fragment: BaseFragment, addToBackStack: Boolean)
    fun activityEffectTransition(enterAnim: Int, exitAnim: Int)
    fun backFragment()
    fun switchContent(fragment: BaseFragment, idRes: Int, animation: Boolean)
    /**
     * This is the only switchContent variant that also takes a Bundle alongside the fragment.
     */
    fun switchContent(fragment: BaseFragment, addToBackStack: Boolean, bundle: Bundle)
    fun switchContent(fragment: BaseFragment, addToBackStack: Boolean)
    fun clearFragmentStack()
    fun setToolbarTitle(title: String)
    fun setTitleGradient(slug: String)
    fun setTitleGradient(gradientDrawable: GradientDrawable?)
    /**
     * Each check pairs a field with its TextInputLayout, and the implementation decides the
     * Boolean result.
     */
    fun validateInputEditEmpty(inputLayout: TextInputLayout, editText: EditText): Boolean
    fun validateInputMaskedEditEmpty(inputLayout: TextInputLayout, editText: MaskedEditText): Boolean
    fun hideKeyboard()
    fun showKeyboard()
    fun requestFocus(view: View)
    /**
     * ConnectionData is non-null here, as in DefaultViews.
     */
    fun showMobileDataNotAllowedDialog(connectionData: ConnectionData)

    @Suppress("UNUSED")
    fun setBottomViewPage(page: Int)

    fun showActionBar(show: Boolean)
    fun showComponents(show: Boolean)
    /**
     * This and the other dialog methods match DefaultViews signatures exactly, so a class
     * implementing both interfaces writes one body for each.
     */
    fun showExpiredTokenDialog()
    fun showBlockedContentDialog()
    fun showNoConnectionDialog()
}
