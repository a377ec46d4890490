/*
 * Contract the subarea presenter drives: toggle loading, show a possibly null subarea list, and
 * show errors by resource id or text.
 */
package br.com.evvomex.view.phases.subarea

import br.com.evvomex.model.Subarea
import br.com.evvomex.model.interfaces.DefaultViews
import br.com.evvomex.view.widgets.CustomToastType

interface SubAreasView : DefaultViews {
    fun showLoading(show: Boolean)
    fun showSubAreas(areas: List<Subarea>?)
    fun showMessage(messageId: Int, type: CustomToastType)
    fun showMessage(message: String, type: CustomToastType)
}
