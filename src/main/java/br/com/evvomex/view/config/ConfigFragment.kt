/*
 * Preferences screen for the home flow, injected through the host's HomeComponent. The presenter
 * is bound in initComponent and unbound in onDestroy. initData loads the checkboxes and version
 * label from the presenter, and initListeners sends user changes back to it. Logout asks for
 * confirmation, clears credentials and opens login. The ConfigView callback
 * showMessageAfter5Clicks shows the account e-mail, app version and Firebase identifiers in a
 * dialog.
 */
package br.com.evvomex.view.config

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.config.di.ConfigModule
import br.com.evvomex.view.config.di.DaggerConfigComponent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.firebase.iid.FirebaseInstanceId
import javax.inject.Inject

class ConfigFragment : BaseFragment(), ConfigView {
    
    @Inject
    lateinit var presenter: ConfigPresenter
    
    companion object {
        val TAG: String = ConfigFragment::class.java.simpleName
        
        @JvmStatic
        fun newInstance(): ConfigFragment {
            return ConfigFragment()
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preferences, container, false)
    }
    
    override fun injectComponents() {
        // mainComponent is passed as is; it is non-null only when the host is a HomeActivity.
        DaggerConfigComponent.builder().homeComponent(mainComponent).configModule(ConfigModule())
            .build().inject(this)
    }
    
    override fun onDestroy() {
        // The presenter drops this view before the base class tears down Bridge state and the
        // progress dialog.
        presenter.unbindView()
        super.onDestroy()
    }
    
    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")
        val title = getString(R.string.fragment_config__title)
        setToolbarTitle(title)
        showActionBar(true)
        // Binding here, inside init, gives the presenter its view before initData reads values and
        // before any listener can fire.
        presenter.bindView(this)
    }
    
    override fun initListeners() {
        // Each toggle is written straight through to the presenter as it changes.
        requireView().findViewById<CheckBox>(R.id.fragment_preferences__playvideos)
            .setOnCheckedChangeListener { compoundButton, checked ->
                presenter.setAllowPlayByMobileData(checked)
            }
        requireView().findViewById<CheckBox>(R.id.fragment_preferences__downloadvideos)
            .setOnCheckedChangeListener { _, checked ->
                presenter.setAllowDownloadByMobileData(checked)
            }
        requireView().findViewById<LinearLayout>(R.id.fragment_preferences__option_logout)
            .setOnClickListener { onClickLogout() }
        requireView().findViewById<LinearLayout>(R.id.fragment_preferences__option_download)
            .setOnClickListener { showDownloadQualityOptions() }
        requireView().findViewById<CheckBox>(R.id.fragment_preferences__preferences_sounds)
            .setOnCheckedChangeListener { _, checked -> presenter.setAllowSoundsAnimation(checked) }
        // Taps on the version label are counted by the presenter
        requireView().findViewById<TextView>(R.id.fragment_preferences__textview_version)
            .setOnTouchListener { _, event ->

                return@setOnTouchListener when (event.action) {
                    // Only ACTION_DOWN is counted and consumed, so one tap counts once; every
                    // other action returns false.
                    MotionEvent.ACTION_DOWN -> {
                        presenter.countTimeClicks()
                        true
                    }

                    else -> false
                }
            }
    }
    
    private fun onClickLogout() {
        
        // No dialog appears while detached; only the positive button continues to callLoginScreen.
        if (this.context != null) {
            MaterialDialog.Builder(context!!).title(R.string.app_name)
                .theme(Theme.LIGHT)
                .content(R.string.message_confirmation_logoff).positiveText(R.string.label_yes)
                .negativeText(R.string.label_no)
                .onPositive { dialog, which -> callLoginScreen() }.show()
        }
        
    }
    
    override fun initData() {
        // These assignments run before initListeners, so restoring stored values does not call the
        // presenter setters.
        requireView().findViewById<CheckBox>(R.id.fragment_preferences__downloadvideos).isChecked =
            presenter.getAllowDownloadByMobileData();
        requireView().findViewById<CheckBox>(R.id.fragment_preferences__playvideos).isChecked =
            presenter.getAllowPlayByMobileData()
        requireView().findViewById<CheckBox>(R.id.fragment_preferences__preferences_sounds).isChecked =
            presenter.getAllowSounds()
        
        requireView().findViewById<TextView>(R.id.fragment_preferences__textview_version).text =
            getString(
                R.string.fragment_config__version,
                MainApplication.getAppVersion()
            );
    }
    
    private fun callLoginScreen() {
        
        if (this.context != null) {
            // Credentials are cleared only when a context exists, but openLoginActivity is called
            // in either case.
            presenter.clearCredentials(context!!)
        }
        presenter.openLoginActivity()
    }
    
    fun showDownloadQualityOptions() {
        try {
            if (context != null) {
                val builder = AlertDialog.Builder(context!!)
                builder.setTitle("Qualidade do download")
                
                // The item stored in the presenter starts out preselected, and picking an item
                // closes the dialog.
                builder.setSingleChoiceItems(
                    R.array.download_option_array,
                    presenter.getResolutionPreferenceIndex()
                ) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // Indices 0 to 2 are stored as they are, e.g. the second item gives i = 1 and
                    // stores 1; any other index is ignored.
                    when (i) {
                        0 -> presenter.setResolutionPreference(0)
                        1 -> presenter.setResolutionPreference(1)
                        2 -> presenter.setResolutionPreference(2)
                        else -> {}
                    }
                }
                builder.setNegativeButton(R.string.label_cancel) { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                builder.show()
            }
        } catch (ignored: Exception) {
        
        }
        
    }
    
    override fun showMessageAfter5Clicks() {
        
        val stringBuilder = StringBuilder()
        
        // The e-mail and version lines are added only when a user is in the session; the e-mail
        // line also needs a non-empty address.
        UserSession.instance.user?.let { stringUser ->
        
            if (!stringUser.email.isNullOrEmpty()){
                stringBuilder.append("\nE-mail: ${stringUser.email}")
            }
            
            try {
                val stringVersion = this.getString(
                        R.string.fragment_config__version,
                        MainApplication.getAppVersion()
                )
                stringBuilder.append("\n\nVersão: $stringVersion")
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    
        // The stored Firebase token is added only when it is non-null and non-empty.
        MainApplication.getFirebaseToken()?.let {
            if (!it.isNullOrEmpty()){
                stringBuilder.append("\n\nFirebaseInstanceID: $it")
            }
        }
    
        // The FirebaseInstanceId id is added under the InAppMessage label when it is non-empty.
        FirebaseInstanceId.getInstance()?.let { tokenInAppMessage ->
            if (!tokenInAppMessage.id.isNullOrEmpty()){
                stringBuilder.append("\nInAppMessage: ${tokenInAppMessage.id}")
            }
        }
       
        showMessage(stringBuilder.toString())
    }
    
    private fun showMessage(msg: String) {
        // Nothing is shown while detached; the OK button only closes the dialog.
        if (context != null) {
            MaterialDialog.Builder(context!!).title(R.string.app_name).theme(Theme.LIGHT)
                .content(msg).positiveText(R.string.label_ok)
                .onPositive { dialog, which -> dialog.dismiss() }.show()
        }
    }
}
