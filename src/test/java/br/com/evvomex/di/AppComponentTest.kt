/*
 * Checks the application's dependency root: the component on the app instance is the same static
 * one, and the context it and AndroidUtils return is the application context. Then both API
 * clients, built from their factories, make real calls, and the user service returns the account
 * loggedInUser just created.
 */
package br.com.evvomex.di

import br.com.evvomex.AppTest
import br.com.evvomex.application.MainApplication
import br.com.evvomex.rest.ApiCEPComm_Factory
import br.com.evvomex.rest.ApiComm_Factory
import br.com.evvomex.utils.AndroidUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppComponentTest : AppTest() {

    @Test
    fun theRootHandsOutTheAppContextAndApiClientsThatReachTheServer() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        assertSame(app.applicationComponent, MainApplication.component)
        assertSame(app.applicationContext, app.applicationComponent.context())
        assertSame(app.applicationContext, AndroidUtils().getApplicationContext())

        val user = loggedInUser()
        assertEquals(user.email, ApiComm_Factory.create().get().userService().getUser().blockingFirst().email)
        // A CEP lookup through the CEP client must return SP as the state.
        assertEquals("SP", ApiCEPComm_Factory.create().get().cepService().getAddressByCep("01310100").blockingFirst().uf)
    }
}
