/*
 * Shows the first welcome step, greeting the user by first name. It builds its own component from
 * the welcome component, injects the presenter, attaches itself as the presenter's view, and asks
 * it to load the user. The presenter calls back into setupHeader. injectComponents must run before
 * initComponent because the presenter field is lateinit. Detaching in onDestroyView means results
 * that arrive later reach no view.
 */
package br.com.evvomex.view.welcome.step1

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import br.com.evvomex.R
import br.com.evvomex.model.User
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.welcome.step1.di.DaggerWelcomeStepOneComponent
import br.com.evvomex.view.welcome.step1.di.WelcomeStepOneModule

import javax.inject.Inject

class WelcomeStepOneFragment : BaseFragment(), WelcomeStepOneView {
    companion object {
        val TAG: String = WelcomeStepOneFragment::class.java.simpleName
    }

    @Inject lateinit var presenter: WelcomeStepOnePresenter

    override fun injectComponents() {
        val component = DaggerWelcomeStepOneComponent.builder()
            .welcomeComponent(welcomeComponent)
            .welcomeStepOneModule(WelcomeStepOneModule())
            .build()

        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome_step_one, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        presenter.attachView(this)
    }

    override fun initListeners() {

    }

    override fun initData() {
        presenter.loadUser()
    }

    override fun showError(message: String) {
        // If the fragment has no context, the message is skipped without any error.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun setupHeader(user: User) {
        context?.let {
            val desc = it.resources.getString(R.string.fragment_welcome_step_one_lbl_title)
            // The first placeholder gets user.firstName, so a title of "Welcome, %s" with
            // firstName "Lia" becomes "Welcome, Lia".
            val format = String.format(desc, user.firstName)
            // requireView throws IllegalStateException when no view exists, so this relies on
            // calls arriving only while the view is attached.
            val textView = requireView().findViewById<TextView>(R.id.fragment_step_one__textview_welcome)
            textView.text = format
        }
    }
}
