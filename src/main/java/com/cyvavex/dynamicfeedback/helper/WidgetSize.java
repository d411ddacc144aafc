/*
 * Measures the screen and buckets its diagonal into a size value, storing the results in static
 * fields that each new instance overwrites.
 */
package com.cyvavex.dynamicfeedback.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WidgetSize {

    Activity activity;
    static int h, w, width, height;

    public WidgetSize(Activity a) {

        activity = a;


        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen diagonal in inches
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        System.out.println("size in inch" + screenInches);
        height = dm.heightPixels;
        width = dm.widthPixels;
        System.out.println(width);


        // The ranges share their end points and the first match wins, so exactly 3.0 inches gives
        // 10, and anything under 2 or over 10 falls to 20.
        if (screenInches >= 2.0 && screenInches <= 3.0) {
            w = 10;
        } else if (screenInches >= 3.0 && screenInches <= 6.0) {
            w = 14;
        } else if (screenInches >= 6.0 && screenInches <= 7.0) {
            w = 20;
        } else if (screenInches >= 7.0 && screenInches <= 10.0) {
            w = 25;
        } else {
            w = 20;
        }
    }

    /**
     * Returns the bucket value, not a pixel width, whereas get_height returns pixels.
     */
    public int get_width() {
        return w;

    }

    public int get_height() {

        return height;

    }
}
