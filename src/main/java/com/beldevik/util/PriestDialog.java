/*
 * Lazily created singleton that hides the vertical scrollbar of a drawer's menu list. getInstance
 * is synchronized, so concurrent first calls share one instance. A null NavigationView is ignored.
 */
package com.beldevik.util;

import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.view.View;

/**
 * Helper for the drawer's NavigationView.
 */
public class PriestDialog {

    private static PriestDialog instance;

    private PriestDialog() {
    }

    public static synchronized PriestDialog getInstance() {
        if (instance == null) {
            instance = new PriestDialog();
        }
        return instance;
    }

    /**
     * Hides the vertical scrollbar of the menu list inside the NavigationView.
     */
    public void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            // The menu list is taken to be child 0; if another view is there, the instanceof check
            // skips it instead of failing on the cast.
            View menuView = navigationView.getChildAt(0);
            if (menuView instanceof NavigationMenuView) {
                menuView.setVerticalScrollBarEnabled(false);
            }
        }
    }
}
