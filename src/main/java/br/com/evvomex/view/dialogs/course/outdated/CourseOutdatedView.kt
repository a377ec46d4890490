/*
 * Contract the outdated-course presenter holds, with calls to show and hide a progress dialog.
 */
package br.com.evvomex.view.dialogs.course.outdated

interface CourseOutdatedView {

    fun showProgressDialog()

    fun hideProgressDialog()

}
