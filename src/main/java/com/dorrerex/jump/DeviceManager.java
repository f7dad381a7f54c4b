/*
 * Platform contract for screen metrics and dp, pixel and inch conversion; the orientation
 * constants are the single-character codes 'P' and 'L'.
 */
package com.dorrerex.jump;

public interface DeviceManager {
	
	public final static char ORIENTATION_PORTRAIT = 'P';
	public final static char ORIENTATION_LANDSCAPE = 'L';
	
	public float dpToPixel(float dp);
	
	public float dpToInch(float dp);
	
	public float pixelToDp(float pixel);
	
	public float getScreenHeightInPixels();
	
	public float getScreenWidthInPixels();
	
	public float getScreenDensityRatio();
	
	public float getScreenDensityDpi();
	
}
