/*
 * Stand-in for ResideMenu's ResideMenuItem (com.special.ResideMenu; no registry serves it): a row
 * of the side drawer. The app only declares one.
 */
package com.special.ResideMenu;

public class ResideMenuItem {
}
