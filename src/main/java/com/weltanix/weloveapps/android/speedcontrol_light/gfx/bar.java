/*
 * Draws a horizontal bar from three bitmap slices of the shared sprite sheet in cache: a left cap,
 * a stretched center and a right cap. The constructor lays out a fixed empty track of the given
 * width and a filled bar sized by a percent, so the cache slice rectangles must be set before
 * construction. update moves only the filled center's right edge and the right cap. draw paints
 * the empty track first, then the green or red fill over it.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.gfx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;

public class bar {
	private Rect center = new Rect();
	private Rect left = new Rect();
	private Rect right = new Rect();
	
	private Rect rightEmpty = new Rect();
	private Rect centerEmpty = new Rect();
	private Rect leftEmpty = new Rect();
	
	public static final int GREENBAR = 0;
	public static final int REDBAR = 1;
	private int type = GREENBAR;
	
	private int w = 0;
	private int maxW = 0;
	
	public bar(int x, int y, int width, int Type, float percent) {
		maxW = width;
		type = Type;
		// Fill width is the space between the caps scaled by percent, e.g. width 200, 10px caps
		// and 50 gives (200-20)*0.5 = 90.
		w = (int) ((maxW - cache.UIemptyBarLeft.width() - cache.UIemptyBarRight.width())*(percent/100f));
		//calculate
		left.set(x, y, x + cache.UIemptyBarLeft.width(), y + cache.UIemptyBarLeft.height());
		center.set(x + cache.UIemptyBarLeft.width(), y, x + cache.UIemptyBarLeft.width() + w, y+cache.UIemptyBarCenter.height());
		right.set(x + cache.UIemptyBarLeft.width() + w, y, x + cache.UIemptyBarLeft.width() + w + cache.UIemptyBarRight.width(), y + cache.UIemptyBarRight.height());
		
		//calculate empty bar
		leftEmpty.set(left);
		// The empty center spans the full width minus both caps, e.g. 180 for width 200 with 10px
		// caps.
		centerEmpty.set(x + cache.UIemptyBarLeft.width(), y, x + cache.UIemptyBarLeft.width() + maxW - cache.UIemptyBarLeft.width() - cache.UIemptyBarRight.width(), y+cache.UIemptyBarCenter.height());
		rightEmpty.set(x + maxW - cache.UIemptyBarRight.width(), y, x + maxW, y+cache.UIemptyBarRight.height());
	}
	
	public void update(float percent) {
		if (percent > 100) percent = 100;
		if (percent < 0) percent = 0;
		// Fill is percent of the whole width minus both caps, clamped at 0, e.g. width 200 at 50
		// gives 100-20 = 80.
		int cw = (int) ((maxW)*(percent/100f)) - leftEmpty.width()-rightEmpty.width();
		if (cw < 0) cw = 0;
		
		// draw reads w only to hide the red bar, so 0 percent gives w = 0 and no red fill.
		w = (int) ((maxW)*(percent/100f));
		//recalculate
		center.right = centerEmpty.left + cw;
		// The right cap follows the center's end; the left cap stays anchored at x.
		right.left = center.right;
		right.right = right.left + rightEmpty.width();
		//skip left
	}
	
	public void draw(Canvas c, Paint p) {
		//draw empty bar
		c.drawBitmap(cache.uielements, cache.UIemptyBarLeft, leftEmpty, p);
		c.drawBitmap(cache.uielements, cache.UIemptyBarCenter, centerEmpty, p);
		c.drawBitmap(cache.uielements, cache.UIemptyBarRight, rightEmpty, p);
			
		
		//draw green bar
		if (type == GREENBAR) {
			c.drawBitmap(cache.uielements, cache.UIgreenBarLeft, left, p);
			c.drawBitmap(cache.uielements, cache.UIgreenBarCenter, center, p);
			c.drawBitmap(cache.uielements, cache.UIgreenBarRight, right, p);
		}
		
		//draw red bar only when it has a width
		if ((type == REDBAR) && ( w > 0)) {
			c.drawBitmap(cache.uielements, cache.UIredBarLeft, left, p);
			c.drawBitmap(cache.uielements, cache.UIredBarCenter, center, p);
			c.drawBitmap(cache.uielements, cache.UIredBarRight, right, p);
		}
	}
}
