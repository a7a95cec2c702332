/*
 * Bundles a title-bar item's text, icon and click listener.
 */
package com.garrovio.MFPParkingYY.model;

import android.view.View;

public class OnTitleModel {
    public Object text;// int 型或者String型都支持
    /**
     * Also typed as Object, so code reading it must check the runtime type before use.
     */
    public Object icon;
    public View.OnClickListener click;

    public OnTitleModel(Object text, Object icon,
                           View.OnClickListener click) {
        this.text = text;
        this.icon = icon;
        this.click = click;
    }
}
