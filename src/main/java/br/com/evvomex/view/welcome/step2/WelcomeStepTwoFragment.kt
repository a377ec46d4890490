/*
 * Shows the second welcome step from its layout and wires the screen to a Dagger-injected
 * presenter. injectComponents builds a fresh step-two component on top of the shared welcome
 * component. initComponent then attaches this fragment as the presenter's view, and onDestroyView
 * detaches it again.
 */
package br.com.evvomex.view.welcome.step2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.evvomex.R
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.welcome.step2.di.DaggerWelcomeStepTwoComponent
import br.com.evvomex.view.welcome.step2.di.WelcomeStepTwoModule

import javax.inject.Inject

class WelcomeStepTwoFragment : BaseFragment(), WelcomeStepTwoView {

    /**
     * Lateinit, so reading it before injectComponents has run throws instead of returning null.
     */
    @Inject
    lateinit var presenter: WelcomeStepTwoPresenter

    companion object {
        val TAG = WelcomeStepTwoFragment::class.java.simpleName
    }

    override fun injectComponents() {
        DaggerWelcomeStepTwoComponent.builder()
                .welcomeComponent(welcomeComponent)
                .welcomeStepTwoModule(WelcomeStepTwoModule())
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_welcome_step_two, container, false)

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        presenter.attachView(this)
    }

    override fun showError(message: String) {
        // Skips the toast when the fragment has no context, as when it is detached.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the presenter stops holding a view that is being torn down.
        presenter.detachView()
    }
}
