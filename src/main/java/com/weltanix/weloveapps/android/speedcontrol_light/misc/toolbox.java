package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.graphics.Rect;

/**
 * Small helpers shared by the menus, the input and the cars.
 */
public class toolbox {
	/**
	 * Builds a Rect from its top-left corner and its size, so that createRect(43,0,32,45) covers
	 * x 43..75 and y 0..45.
	 */
	public static Rect createRect(int x, int y, int w, int h)
	{
		return new Rect(x, y, x + w, y + h);
	}
}
