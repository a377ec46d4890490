/*
 * Hosts the signup flow. It builds its Dagger component lazily from the app component, injects and
 * binds the presenter in initComponents, and shows step one in initData. It unbinds the presenter
 * on destroy. The layout and the fragment container id are handed to BaseActivity.
 */
package br.com.evvomex.view.signup

import android.os.Bundle
import br.com.evvomex.R
import br.com.evvomex.view.BaseActivity
import br.com.evvomex.view.signup.di.DaggerSignupComponent
import br.com.evvomex.view.signup.di.SignupComponent
import br.com.evvomex.view.signup.di.SignupModule
import br.com.evvomex.view.signup.step1.SignupStepOneFragment
import javax.inject.Inject

class SignupActivity : BaseActivity(R.layout.activity_signup, R.id.container_body), SignupView {

    companion object {
        val TAG: String = SignupActivity::class.java.simpleName
    }

    @Inject lateinit var presenter: SignupPresenter

    /**
     * Built on first access. target(this) binds this activity instance into the graph, which is
     * what lets SignupModule create a SignupNavigator for it.
     */
    val component: SignupComponent by lazy {
        DaggerSignupComponent.builder()
                .parent(appComponent)
                .module(SignupModule())
                .target(this).build()
    }

    override fun initComponents() {
        component.inject(this)

        // Must follow inject, because presenter is a lateinit field that stays unset until inject
        // runs.
        presenter.bindView(this)
    }

    override fun initFragments(savedInstanceState: Bundle?) {

    }
    override fun initListeners() {

    }
    override fun initData() {
        // Places the first signup step in the container id given to BaseActivity.
        switchContent(SignupStepOneFragment.newInstance(), viewContentId, false)
    }

    override fun showError(message: String) {

    }

    override fun onDestroy() {
        // Unbinding before super.onDestroy clears the presenter's view reference, so the presenter
        // does not hold on to a destroyed activity.
        presenter.unbindView()
        super.onDestroy()
    }
}
