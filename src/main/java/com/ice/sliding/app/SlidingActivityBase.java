/*
 * Operations an activity offers to host a SlidingMenu: set the view behind the content, open or
 * close the menus, and reach the menu itself.
 */
package com.ice.sliding.app;

import android.view.View;
import android.view.ViewGroup;

import com.ice.sliding.SlidingMenu;

public interface SlidingActivityBase {
	void setBehindContentView(View v, ViewGroup.LayoutParams params);

	void setBehindContentView(View v);

	void setBehindContentView(int resId);

	void setSlidingActionBarEnabled(boolean b);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();
}
