/*
 * Declares what an activity with a sliding menu offers: setting the view behind the content,
 * getting the SlidingMenu, and showing or toggling the content, main and secondary menus.
 */
package com.ice.lib;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    public void setBehindContentView(View view);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
