/*
 * Static helpers that read the screen's width and height in pixels and its density in dpi from the
 * context's DisplayMetrics, fetched again on each call rather than cached.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen's size and density from a context's display metrics.
 */
public class DeviceUtils {

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getDisplayScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getDisplayScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int getDisplayScreenDensityDPI(Context context) {
        return getMetrics(context).densityDpi;
    }
}
