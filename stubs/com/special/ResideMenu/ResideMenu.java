/*
 * Stand-in for ResideMenu (com.special.ResideMenu; no registry serves it), the side drawer. Only
 * the members this app calls: the listener type and closeMenu.
 */
package com.special.ResideMenu;

public class ResideMenu {
    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    /** The stand-in never opens, so there is nothing to close. */
    public void closeMenu() {
    }
}
