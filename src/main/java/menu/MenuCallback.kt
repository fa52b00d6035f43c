/*
 * Declares callbacks for menu item selection and menu mode changes.
 */
package menu

import android.view.MenuItem

class MenuModel

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuModel)
}
