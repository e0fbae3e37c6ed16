/*
 * Holds one tab's title and its selected and unselected icon ids for the flyco tab layout, which
 * reads them through the three CustomTabEntity getters.
 */
package obvivan.npay.com.obvivan.activity.entity

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(
        var title: String,
        var selectedIcon: Int,
        var unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
