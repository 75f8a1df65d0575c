/*
 * Stand-in for ResideMenu (com.special.ResideMenu; no registry serves it), the side drawer. Only
 * the members this app calls: the listener type and closeMenu.
 */
package com.special.ResideMenu;

public class ResideMenu {
    private OnMenuListener menuListener;
    private boolean opened;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    public void closeMenu() {
        if (opened && menuListener != null) {
            menuListener.closeMenu();
        }
        opened = false;
    }
}
