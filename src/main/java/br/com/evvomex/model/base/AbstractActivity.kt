/*
 * Base activity that inflates the layout given to its constructor, then runs the subclass hooks in
 * a fixed order: components, fragments, listeners, data. Back presses pass through a block flag,
 * an opt-out of confirmation, and the fragment back stack before a second press within a short
 * window is required to close. The fragment helpers put fragments into a container, tagging each
 * one and its back-stack entry with the fragment's canonical class name. The keyboard helpers
 * fetch the InputMethodManager lazily and act on the focused view, and the validation helpers set
 * or clear required-field errors.
 */
package br.com.evvomex.model.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import br.com.evvomex.R
import br.com.evvomex.model.interfaces.ActivityBehaviour
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.widgets.MaskedEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Date

abstract class AbstractActivity : AppCompatActivity, ActivityBehaviour {

    protected val TAG = javaClass.simpleName

    /**
     * Layout resource inflated in onCreate; both constructors set it.
     */
    protected var layoutId: Int = 0

    /**
     * While true, onBackPressed ignores every press; init resets it to false.
     */
    private var blockOnBackPress: Boolean = false

    /**
     * When false, back skips the double-press check and goes straight to the default handling.
     */
    protected var questionBeforeClose = true

    /**
     * Time of the last back press at the root that only showed the toast; null until the first
     * such press.
     */
    private var tryToClose: Date? = null

    private val switchContentHandler = Handler()

    private var inputManager: InputMethodManager? = null

    /**
     * Container used by the switchContent and addContent overloads that take no idRes; stays 0
     * when the one-argument constructor is used.
     */
    protected var viewContentId: Int = 0

    constructor(layoutId: Int) {
        this.layoutId = layoutId
    }

    constructor(layoutId: Int, viewContentId: Int) {
        this.layoutId = layoutId
        this.viewContentId = viewContentId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init so that every hook runs against inflated views.
        setContentView(layoutId)
        window.setBackgroundDrawable(null)
        init(savedInstanceState)
    }

    /**
     * Hook order matters: components exist before fragments and listeners use them, and data loads
     * last.
     */
    protected fun init(savedInstanceState: Bundle?) {
        blockOnBackPress = false
        initComponents()
        initFragments(savedInstanceState)
        initListeners()
        initData()
    }

    /**
     * Checks run in order: blocked, no confirmation, fragments to pop, then the double-press rule.
     */
    override fun onBackPressed() {
        if (blockOnBackPress)
            return
        if (!questionBeforeClose) {
            super.onBackPressed()
            return
        }

        if (hasBackStack()) {
            super.onBackPressed()
            return
        }

        if (tryToClose != null) {
            // Whole seconds via integer division: a second press after 1500 ms gives 1 and closes,
            // while one after 2100 ms gives 2 and only restarts the window.
            val diff = (Date().time - tryToClose!!.time) / 1000
            if (diff <= 1)
                super.onBackPressed()
            else {
                tryToClose = null
                tryToClose = Date()
                Toast.makeText(this, getString(R.string.message_close_app), Toast.LENGTH_SHORT).show()
            }
        } else {
            tryToClose = Date()
            Toast.makeText(this, getString(R.string.message_close_app), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only tablets get sensor orientation; on phones requestedOrientation is left unchanged.
     */
    private fun setOrientation() {
        // Tablets follow the sensor orientation
        if (resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    protected abstract fun injectComponents()

    protected abstract fun initComponents()

    protected abstract fun initListeners()

    protected abstract fun initFragments(savedInstanceState: Bundle?)

    protected abstract fun initData()

    override fun switchContent(fragment: BaseFragment, addToBackStack: Boolean) {
        setOrientation()
        switchContent(fragment, viewContentId, addToBackStack)
    }

    override fun switchContent(fragment: BaseFragment, idRes: Int, addToBackStack: Boolean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        setOrientation()
        val fullClassName = fragment.javaClass.canonicalName
        // Replace removes whatever fragments the container holds before adding this one.
        transaction.replace(idRes, fragment, fullClassName)

        if (addToBackStack) {
            transaction.addToBackStack(fullClassName)
        }

        // Allowing state loss lets the commit run after the state is saved without throwing, but
        // the change may be missing when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun switchContent(fragment: BaseFragment, addToBackStack: Boolean, bundle: Bundle) {
        // Arguments are set before the transaction so the fragment has them when it is attached.
        fragment.arguments = bundle
        switchContent(fragment, addToBackStack)
    }

    override fun addContent(fragment: BaseFragment, addToBackStack: Boolean) {
        setOrientation()
        addContent(fragment, viewContentId, addToBackStack)
    }

    override fun addContent(fragment: BaseFragment, idRes: Int, addToBackStack: Boolean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        setOrientation()
        val fullClassName = fragment.javaClass.canonicalName
        // Unlike replace, add stacks the fragment over those already in the container.
        transaction.add(idRes, fragment, fullClassName)

        if (addToBackStack) {
            transaction.addToBackStack(fullClassName)
        }

        transaction.commitAllowingStateLoss()
    }

    override fun clearFragmentStack() {
        // Each immediate pop runs synchronously, so the entry count drops every pass and the loop
        // ends when the stack is empty.
        while (hasBackStack()) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    override fun activityEffectTransition(enterAnim: Int, exitAnim: Int) {
        overridePendingTransition(enterAnim, exitAnim)
    }

    protected fun hasBackStack(): Boolean {
        val fragmentManager = supportFragmentManager
        return fragmentManager.backStackEntryCount > 0
    }

    /**
     * The manager is fetched once and cached for later keyboard calls.
     */
    override fun hideKeyboard() {
        if (inputManager == null)
            inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // With no focused view or no window token, nothing happens.
        if (currentFocus != null)
            if (currentFocus!!.windowToken != null)
                inputManager!!.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun showKeyboard() {
        if (inputManager == null)
            inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (currentFocus != null)
            if (currentFocus!!.windowToken != null)
                inputManager!!.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The title is set on the framework and the support action bar, on each one that exists.
     */
    override fun setTitle(title: Int) {
        if (actionBar != null) {
            actionBar!!.setTitle(title)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(title)
        }
    }

    override fun backFragment() {
        // Follows the same rules as the back key, including the double-press prompt at the root.
        onBackPressed();
    }

    override fun requestFocus(view: View) {

    }

    /**
     * A blank field gets the required-field error on its layout and gives false; a filled one
     * clears that layout's error and gives true.
     */
    override fun validateInputEditEmpty(textInputLayout: TextInputLayout, editText: EditText): Boolean {
        // Whitespace-only text counts as blank, so "   " fails.
        val empty = editText.text.toString().isBlank()
        textInputLayout.error = if (empty) getString(R.string.msg_field_required) else null
        return !empty
    }

    /**
     * The same check on the text without the mask's characters.
     */
    override fun validateInputMaskedEditEmpty(textInputLayout: TextInputLayout, editText: MaskedEditText): Boolean {
        val empty = editText.getText(true).toString().isBlank()
        textInputLayout.error = if (empty) getString(R.string.msg_field_required) else null
        return !empty
    }
}
