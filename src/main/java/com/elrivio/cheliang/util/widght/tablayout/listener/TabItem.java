/*
 * Describes one tab by its title and its icon resources for the selected and unselected states.
 */
package com.elrivio.cheliang.util.widght.tablayout.listener;

public interface TabItem {

    String getTabTitle();

    int getSelectedIconRes();

    int getUnselectedIconRes();
}
