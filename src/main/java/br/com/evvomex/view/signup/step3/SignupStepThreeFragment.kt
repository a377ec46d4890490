/*
 * Fragment for the third signup screen: it inflates its layout, gets its presenter from a Dagger
 * component built on the parent SignupComponent, binds itself as the presenter's view, and wires
 * the close and signup buttons. The presenter is lateinit, so initComponent and the listeners work
 * only after injectComponents has run. Closing asks for confirmation before routing to login, and
 * onDestroyView unbinds the view again.
 */
package br.com.evvomex.view.signup.step3

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import br.com.evvomex.R
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.signup.step3.di.DaggerSignupStepThreeComponent
import br.com.evvomex.view.signup.step3.di.SignupStepThreeModule
import br.com.evvomex.view.widgets.CustomToast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import javax.inject.Inject
import kotlin.jvm.JvmStatic

class SignupStepThreeFragment : BaseFragment(), SignupStepThreeView {

    @Inject
    lateinit var presenter: SignupStepThreePresenter

    companion object {
        val TAG = SignupStepThreeFragment::class.java.simpleName
        @JvmStatic fun newInstance(): SignupStepThreeFragment {
            return SignupStepThreeFragment()
        }
    }

    override fun injectComponents() {
        DaggerSignupStepThreeComponent.builder()
            .signupComponent(signupComponent)
            .signupStepThreeModule(SignupStepThreeModule())
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signup_step_three, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        presenter.bindView(this)
        // The page-view analytics call needs an Activity, so it is skipped when the fragment is
        // not attached.
        activity?.let { presenter.init(it) }
    }

    override fun initListeners() {
        // view!! throws if this runs before onCreateView has returned a view or after that view is
        // destroyed.
        view!!.apply {

            findViewById<ImageView>(R.id.fragment_signup_step_three__imageview_close)
                .setOnClickListener { onClickExit() }

            findViewById<Button>(R.id.fragment_signup_step_three__button_signup)
                .setOnClickListener { presenter.openHomeActivity() }

        }
    }

    override fun initData() { }

    /**
     * Only the positive button routes to login; "no" just dismisses the dialog. Nothing is shown
     * when the fragment has no context.
     */
    private fun onClickExit() {
        context?.let { context ->
            MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .theme(Theme.LIGHT)
                .content(R.string.message_confirmation_logoff)
                .positiveText(R.string.label_yes)
                .negativeText(R.string.label_no)
                .onPositive { dialog, which -> presenter.openLoginActivity() }
                .show()
        }
    }

    /**
     * This screen has no loading indicator, so the call does nothing.
     */
    override fun showLoadingView(show: Boolean) { }

    /**
     * The Int overload takes a string resource id and shows it in a CustomToast; it needs an
     * attached activity.
     */
    override fun showErrorMsg(message: Int) {
        activity?.let { activity ->
            CustomToast(activity, message).show()
        }
    }

    /**
     * The String overload shows the given text as a short platform Toast, and only when a context
     * is available.
     */
    override fun showErrorMsg(message: String) {
        context?.let { context ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unbinding here drops the presenter's reference to this fragment, so the presenter does not
     * hold on to a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }

}
