/*
 * Shows a car turning on a platform: setPosition places the platform and car rectangles, loadCar
 * swaps in the car's big sprite sheet, and draw paints the platform and the current frame,
 * advancing one frame every third call.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.gfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;

public class carrotator {
	private Bitmap car;
	
	private final int h = 148;
	private final int w = 148;
	private  Rect platformTarget = new Rect();
	private  Rect carSource = new Rect();
	public  Rect carTarget = new Rect();
	
	private int cStep = 0;
	private int skipper = 0;
	
	
	
	public carrotator() {}
	
	public void setPosition(int x, int y) {
		platformTarget.set(x+3, y+55, x+cache.UIshowplace.width()+3, y+55+cache.UIshowplace.height());
		carTarget.set(x,y,x+w,y+h);
	}
	
	
	public void draw(Canvas c, Paint p) {
		if (car!=null) {
			c.drawBitmap(cache.uielements, cache.UIshowplace, platformTarget, p);//draw platform
			
			
			if (skipper == 0) {//calculate step
				cStep++;
				if (cStep > 23) cStep = 0;
				// 24 frames sit in 6 columns by 4 rows of 148px cells, e.g. step 7 is column 1,
				// row 1, source (148,148)-(296,296).
				carSource.set(cStep%6*w, cStep/6*h, cStep%6*w+w, cStep/6*h+h);
			}
			skipper++;
			if (skipper > 2) skipper = 0;
			c.drawBitmap(car, carSource, carTarget, p);
		}
		
		
		
	}
	
	public void loadCar(cardatas.carData c) {
		// The old sheet is recycled before replacement; a null argument leaves no car, so draw
		// paints nothing.
		if (car!=null) {car.recycle(); car = null;}
		if (c!=null)  {car = c.getBitmap(cardatas.carData.SPRITE_BIG);}
	}
}
