/*
 * Screen contract the home presenter drives: a hook to continue after the token check, plus
 * messages by resource id or text.
 */
package br.com.evvomex.view.home

import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface HomeView : DefaultViews {
    fun continueProcessAfterVerifyToken()

    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)

    fun showMessage(message: String, error: CustomToastType)
}
