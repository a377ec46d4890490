/*
 * Launch screen that builds its Dagger graph, injects the presenter, binds itself as the view and
 * starts the launch flow from onCreate, then unbinds in onDestroy. The order in initComponents
 * matters: inject must come before any use of the presenter, and binding comes before executeFlow.
 */
package br.com.evvomex.view.launcher

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.view.launcher.di.DaggerSplashComponent
import br.com.evvomex.view.launcher.di.SplashComponent
import br.com.evvomex.view.launcher.di.SplashModule

import javax.inject.Inject

class SplashScreenActivity : AppCompatActivity(), SplashView {

    companion object{

        private val TAG = SplashScreenActivity::class.java.simpleName

        fun getTAG(): String {
            return TAG
        }

    }

    // Dependency injection
    @Inject lateinit var presenter: SplashPresenter

    // Component
    val component: SplashComponent by lazy {
        // Runs once, on first access. appComponent reads the application, so this must not run
        // before onCreate.
        DaggerSplashComponent.builder()
                .parent(appComponent)
                .module(SplashModule())
                .target(this)
                .build()

    }

    protected val appComponent: AppComponent
        get() = (application as MainApplication).applicationComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        initComponents()
    }

    fun initComponents() {

        Log.d(TAG, "initComponents")
        // Dagger 2 injection
        val component = this.component
        component.inject(this)
        presenter.bindView(this)
        initData()
    }

    fun initData() {

        // Passes the launch intent so its from_notification extra can choose how home is opened.
        presenter.executeFlow(intent)
    }

    override fun onDestroy() {

        presenter.unbindView()
        super.onDestroy()
    }
}
