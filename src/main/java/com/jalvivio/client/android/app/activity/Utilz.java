/*
 * Static display helpers, each of which casts the given Context to Activity to reach its default
 * display. getOrientation derives orientation from the display size, isTableDevice checks the
 * screen size class and density, and getMeasurementDetail returns the raw display size in pixels.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.RequiresApi;

public class Utilz {

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getOrientation(Context activity) {
        // The caller must pass an Activity; any other Context makes this cast throw
        // ClassCastException.
        Display display = ((Activity) (activity)).getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int orientation;
        // Width strictly less than height counts as portrait, so a square display such as 1080 by
        // 1080 counts as landscape.
        if (width < height) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }
    public static boolean isTableDevice(Context context) {
        // Size class 3 is SCREENLAYOUT_SIZE_LARGE, so both large and xlarge screens pass this
        // test.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);


        if (xlarge) {


            // Only the listed densities return true; a large screen at any other density, such as
            // ldpi, returns false.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_DEFAULT: // mdpi
                    return true;
                case DisplayMetrics.DENSITY_TV: // tvdpi
                    return true;
                case DisplayMetrics.DENSITY_HIGH: // hdpi
                    return true;
                case DisplayMetrics.DENSITY_280:
                    return true;
                case DisplayMetrics.DENSITY_XHIGH: // xhdpi
                    return true;
                case DisplayMetrics.DENSITY_400:
                    return true;
                case DisplayMetrics.DENSITY_XXHIGH: // xxhdpi
                    return true;
                case DisplayMetrics.DENSITY_560:
                    return true;
                case DisplayMetrics.DENSITY_XXXHIGH: // xxxhdpi
                    return true;

            }

        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getMeasurementDetail(Context context){
        Display display = ((Activity) (context)).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
