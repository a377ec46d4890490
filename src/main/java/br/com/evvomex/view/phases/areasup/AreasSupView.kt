/*
 * View contract for the area screen: messages by string resource id or by text, a loading toggle,
 * and delivery of a possibly null area list.
 */
package br.com.evvomex.view.phases.areasup

import br.com.evvomex.model.Area
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface AreasSupView : DefaultViews {

    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)

    fun showMessage(message: String, error: CustomToastType)

    fun showLoading(show: Boolean)

    fun showAreas(areas: List<Area>?)
}
