/*
 * Holds the layout for the fourth welcome step and connects it to its presenter. Dagger injects
 * the presenter in injectComponents, using the welcome flow's parent component. initComponent
 * attaches the fragment as the presenter's view, and onDestroyView detaches it, so the presenter
 * holds a view reference only while the fragment has a view. Errors reported through
 * WelcomeStepFourView appear as short toasts.
 */
package br.com.evvomex.view.welcome.step4

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.evvomex.R
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.welcome.step4.di.DaggerWelcomeStepFourComponent
import br.com.evvomex.view.welcome.step4.di.WelcomeStepFourModule

import javax.inject.Inject

class WelcomeStepFourFragment : BaseFragment(),
    WelcomeStepFourView {

    companion object {
        val TAG: String = WelcomeStepFourFragment::class.java.simpleName
    }

    @Inject
    lateinit var presenter: WelcomeStepFourPresenter

    override fun injectComponents() {
        // The builder needs the parent welcomeComponent because WelcomeStepFourComponent declares
        // it as a dependency.
        val component = DaggerWelcomeStepFourComponent
            .builder()
            .welcomeComponent(welcomeComponent)
            .welcomeStepFourModule(WelcomeStepFourModule())
            .build()

        // Fills the lateinit presenter; reading it before this call throws.
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_welcome_step_four, container, false)
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        presenter.attachView(this)
    }

    override fun showError(message: String) {
        // context is null once the fragment is detached, and then the message is dropped.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the presenter cannot call into a destroyed view.
        presenter.detachView()
    }
}
