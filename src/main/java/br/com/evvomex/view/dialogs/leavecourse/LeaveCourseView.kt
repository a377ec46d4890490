/*
 * Empty contract that the leave-course dialog implements so its presenter can hold it.
 */
package br.com.evvomex.view.dialogs.leavecourse

interface LeaveCourseView {
}
