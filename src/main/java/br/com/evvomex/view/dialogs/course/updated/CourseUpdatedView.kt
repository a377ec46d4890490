/*
 * Calls the presenter can make to show or hide a progress dialog.
 */
package br.com.evvomex.view.dialogs.course.updated

interface CourseUpdatedView {
    fun showProgressDialog()
    fun hideProgressDialog()
}
