/*
 * Empty contract that the mobile-data dialog implements so its presenter can reference it.
 */
package br.com.evvomex.view.dialogs.mobiledata

interface MobileDataNotAllowedView {
}
