/*
 * Declares what a presenter can ask the program dialog to do: show toasts, toggle loading, and
 * render or append programs.
 */
package br.com.evvomex.view.courses.programs.chooseprogram

import br.com.evvomex.model.Program
import br.com.evvomex.view.widgets.CustomToastType

interface ChooseProgramView {
    fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType)
    fun showMessage(message: String, error: CustomToastType)
    fun showLoading(show: Boolean)
    fun showPrograms(programsList: List<Program>?)
}
