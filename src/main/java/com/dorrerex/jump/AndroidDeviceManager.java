/*
 * Answers screen size and density queries from the context's display metrics, which are read once
 * and then reused, and converts between dp, pixels and inches using the density in dpi.
 */
package com.dorrerex.jump;

import android.content.Context;
import android.util.DisplayMetrics;

public class AndroidDeviceManager implements DeviceManager{
	
	private DisplayMetrics displayMetrics;
	
	private float densityRatio = 0.0f;
	
	private Context context;
	
	public AndroidDeviceManager(Context context){
		this.context = context;
	}
	
	public DisplayMetrics getDisplayMetrics(){
		if(displayMetrics == null){
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		return displayMetrics;
	}
	
	
	@Override
	public float getScreenDensityRatio() {
		return getDisplayMetrics().density;
	}

	@Override
	public float getScreenDensityDpi() {
		return getDisplayMetrics().densityDpi;
	}
	
	@Override
	public float getScreenWidthInPixels(){
		return getDisplayMetrics().widthPixels;
	}
	
	@Override
	public float getScreenHeightInPixels(){
		return getDisplayMetrics().heightPixels;
	}

	@Override
	public float dpToPixel(float dp) {
		// Scales by densityDpi over the 160 dpi baseline: at 480 dpi the factor is 3, so 10 dp
		// becomes 30 pixels.
		return dp * (getDisplayMetrics().densityDpi/(float)DisplayMetrics.DENSITY_DEFAULT);
	}

	@Override
	public float dpToInch(float dp) {
		// Pixels divided by dpi give inches, so the result equals dp / 160: 10 dp at 480 dpi is 30
		// / 480 = 0.0625 inches.
		return dpToPixel(dp) / getDisplayMetrics().densityDpi;
	}
	
	@Override
	public float pixelToDp(float pixel){
		return pixel / (getDisplayMetrics().densityDpi/(float)DisplayMetrics.DENSITY_DEFAULT);
	}

}
