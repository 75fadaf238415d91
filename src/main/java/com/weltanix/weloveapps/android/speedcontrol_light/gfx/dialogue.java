/*
 * Draws a modal message box for one of twelve kinds, chosen by the type field, and records where
 * its tappable areas ended up. A caller sets the type through the constructor or show(int). show()
 * sizes and centers a 320x240 box, marks it active and stops the motor sound, and hide() clears
 * the flag again. draw(Canvas) reads shared state from cache (screen size, typeface, sprite sheet
 * and its source rects, strings, race results, player car data) and paints the message for the
 * current type. While painting, it writes screen bounds into the public rects ok_btn, cancel_btn,
 * pokal and Card1 to Card4, so those rects only match what is on screen after draw has run for
 * that type.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.gfx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.R;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;

public class dialogue {


	/**
	 * One Paint is reused for every shape and text in draw, and each branch changes its color,
	 * style, size and alignment in turn, so each step must set what it needs before drawing.
	 */
	private Paint paint;
	
	public Rect ok_btn; //RECT of the OK button
	/**
	 * Only the two-button types (buy, repair, sell, end career, save changes) write this rect;
	 * after any other type it keeps its last bounds, or the empty rect from the constructor.
	 */
	public Rect cancel_btn;
	/**
	 * Set only for TYPE_QUICKRACE_PLACE, where it is sized from UIfirst even when the second or
	 * third place image is drawn into it.
	 */
	public Rect pokal;
	/**
	 * Card1 to Card4 are laid out only for TYPE_RACE_PLACE and keep their last bounds otherwise.
	 */
	public Rect Card1;
	public Rect Card2;
	public Rect Card3;
	public Rect Card4;
	
	public int w; //width
	public int h; //height
	public int x; //position x
	public int y; //position y
	/**
	 * Set by show() and cleared by hide(); draw itself never reads it.
	 */
	public boolean active; //active or not?
	
	
	/**
	 * Holds 0 after the default constructor, which matches no TYPE_ constant, so draw then only
	 * sets up the paint and paints nothing.
	 */
	public int type; //type of window
	/**
	 * Values 1 to 12, each tested by its own if in draw; the tests are not chained with else, but
	 * since type holds one value at most one branch runs.
	 */
	public static final int TYPE_BUY_CAR = 1;
	public static final int TYPE_SELL_CAR = 2;
	public static final int TYPE_QUICKRACE_PLACE = 3;
	public static final int TYPE_RACE_PLACE = 4;
	public static final int TYPE_PAWS_BOX = 5;
	public static final int TYPE_PRIZEWIN = 6;
	public static final int TYPE_REPAIR_CAR = 7;
	public static final int TYPE_YOU_DONT_HAVE_ENOUGH_MONEY = 8;
	public static final int TYPE_ONLY_5_CARS = 9;
	public static final int TYPE_SAVE_CHANGES = 10;
	public static final int TYPE_REALLY_END_CAREER = 11;
	public static final int TYPE_NO_SUV = 12;
	
	/**
	 * All rects start empty and all sizes at 0, so nothing has a usable position until show() and
	 * draw have run.
	 */
	public dialogue() //constructor
	{
	super();
	
	this.w = 0;
	this.h = 0;
	this.x = 0;
	this.y = 0;
	this.type = 0;
	this.active = false;
	// The Paint is created once here so draw can reuse it on every frame instead of allocating.
	this.paint = new Paint();
	
	this.ok_btn = new Rect();
	this.cancel_btn = new Rect();
	this.pokal = new Rect();
	this.Card1 = new Rect();
	this.Card2 = new Rect();
	this.Card3 = new Rect();
	this.Card4 = new Rect();
	}
	
	/**
	 * Only the type is stored; w, h, x and y stay 0 until show() runs, so a centered-box type
	 * drawn before that would paint a zero-sized box at the origin.
	 */
	public dialogue(int type) //constructor
	{
	this();
	this.type = type; //if the type is set, make it modify	
	}
	
	public void show(int type) //shows the window.
	{ 
	// The type is stored before show() so it is already in place when active becomes true.
	this.type = type;
	this.show();
	}
	
	/**
	 * Centers a fixed 320x240 box on the screen. For example, at 480x320 this gives x = 240 - 160
	 * = 80 and y = 160 - 120 = 40.
	 */
	public void show() //shows the window.
	{ 
	this.w = 320;
	this.h = 240;
	// Float division of the resolution, then truncation: a width of 481 gives 240.5 - 160 = 80.5,
	// stored as 80.
	this.x = (int) (cache.resWidth/2f - this.w/2);
	this.y = (int) (cache.resHeight/2f - this.h/2);
	this.active = true;
	// Every dialog opening silences the engine through the shared sound object; hide() does not
	// restart it.
	cache.snd.stopMotorSound();
	}
	
	public void hide() //hides the window.
	{ 
	// Only the flag changes; the button and card rects keep their last bounds.
	this.active = false;
	}
	
	public void draw(Canvas canvas) //draws the dialogue
	{
	// Typeface and antialiasing are applied again on each call because the same Paint is shared
	// across all drawing.
	paint.setTypeface(cache.tf);
	paint.setAntiAlias(true); // controls if the borders are anti-aliased
	
	// Black is the fill color for whichever branch runs; each branch's first drawRect relies on it
	// being set here.
	paint.setColor(Color.BLACK);//fills dialogue with color
	
	// The full-screen types paint a fixed 480x320 area from the origin and center text at x 240,
	// ignoring resWidth, resHeight and the x, y, w, h box set by show().
	if(this.type == TYPE_NO_SUV) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	// The same rectangle is drawn again in blue as an outline over the black fill; the fill has to
	// come first or it would cover the border.
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.NO_SUV), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.NO_SUV_1), 240, 80, paint);      
	canvas.drawText(cache.main.getString(R.string.NO_SUV_2), 240, 100, paint);      
	canvas.drawText(cache.main.getString(R.string.NO_SUV_3), 240, 120, paint);         
	canvas.drawText(cache.main.getString(R.string.NO_SUV_4), 240, 140, paint);         
	
	
	//RECT Buttons
	
	this.ok_btn.top = 190;
	// A single OK button uses the full UIbutton width centered on x 240; with a width of 100 it
	// spans 190 to 290.
	this.ok_btn.left = 240 - cache.UIbutton.width()/2;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width();
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	// With center alignment, the label's baseline sits 30 px below the button top and its middle
	// on x 240.
	canvas.drawText(	"OK",
						240,
						this.ok_btn.top + 30, paint);
	}
	// Same layout as TYPE_NO_SUV, with three text lines instead of five.
	if(this.type == TYPE_YOU_DONT_HAVE_ENOUGH_MONEY) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.NOT_ENOUGH_MONEY), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.NOT_ENOUGH_MONEY_1), 240, 80, paint);      
	canvas.drawText(cache.main.getString(R.string.NOT_ENOUGH_MONEY_2), 240, 100, paint);         
	
	
	//RECT Buttons
	
	this.ok_btn.top = 190;
	this.ok_btn.left = 240 - cache.UIbutton.width()/2;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width();
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	"OK",
						240,
						this.ok_btn.top + 30, paint);
	}
	if(this.type == TYPE_BUY_CAR) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.BUY_CAR), 240, 40, paint);      
	// The price comes from the car list entry indexed by cache.m.cShowCar and is appended to the
	// localized text.
	canvas.drawText(cache.main.getString(R.string.BUY_CAR_1)+cardatas.carList[cache.m.cShowCar].price, 240, 100, paint);      
	canvas.drawText(cache.main.getString(R.string.BUY_CAR_2), 240, 120, paint);         
	
	
	
	//RECT Buttons
	this.ok_btn.top = 190;
	// Two half-width buttons share one row, with the full UIbutton image scaled into each; with a
	// width of 100, OK spans 185 to 235 and cancel spans 245 to 295, leaving a 10 px gap centered
	// on 240.
	this.ok_btn.left = 240 - cache.UIbutton.width()/2 - 5;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width()/2;
	
	this.cancel_btn.top = 190;
	this.cancel_btn.left = 245;
	this.cancel_btn.bottom = this.cancel_btn.top + cache.UIbutton.height();
	this.cancel_btn.right = this.cancel_btn.left + cache.UIbutton.width()/2;
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	// This x is the middle of the OK button: with a width of 100 it is 240 - 25 - 5 = 210, halfway
	// between 185 and 235.
	canvas.drawText(	cache.main.getString(R.string.yes),
						240 - cache.UIbutton.width()/4 - 5,
						this.ok_btn.top + 30, paint);
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.cancel_btn, paint);
	// The x is the middle of the cancel button (25 + 240 + 5 = 270 for a width of 100); the
	// baseline uses ok_btn.top, which equals cancel_btn.top since both are 190.
	canvas.drawText(	cache.main.getString(R.string.no),
						cache.UIbutton.width()/4 + 240 + 5,
						this.ok_btn.top + 30, paint);
	}
	if(this.type == TYPE_REPAIR_CAR) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.REPAIR_CAR), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.REPAIR_CAR_1), 240, 80, paint);
	// The repair cost is price times damage as a fraction of 100, truncated to int; a price of
	// 15000 with damage 50 shows 7500.
	canvas.drawText(cache.main.getString(R.string.REPAIR_CAR_2)+      
			(int)(cache.p.getcurrentCarData().price*(cache.p.getcurrentCarData().damage/100f)), 240, 120, paint);      
	canvas.drawText(cache.main.getString(R.string.REPAIR_CAR_3), 240, 140, paint);         
	
	//RECT Buttons
	this.ok_btn.top = 190;
	this.ok_btn.left = 240 - cache.UIbutton.width()/2 - 5;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width()/2;
	
	this.cancel_btn.top = 190;
	this.cancel_btn.left = 245;
	this.cancel_btn.bottom = this.cancel_btn.top + cache.UIbutton.height();
	this.cancel_btn.right = this.cancel_btn.left + cache.UIbutton.width()/2;
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.yes),
						240 - cache.UIbutton.width()/4 - 5,
						this.ok_btn.top + 30, paint);
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.cancel_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.no),
						cache.UIbutton.width()/4 + 240 + 5,
						this.ok_btn.top + 30, paint);
	}
	if(this.type == TYPE_SELL_CAR) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.SELL_CAR), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.SELL_CAR_1), 240, 80, paint);
	// The amount shown is half the current car's price, so a price of 15000 shows 7500.
	canvas.drawText(cache.main.getString(R.string.SELL_CAR_2)+      
			(cache.p.getcurrentCarData().price/2), 240, 120, paint);      
	canvas.drawText(cache.main.getString(R.string.SELL_CAR_3), 240, 140, paint);         
	
	//RECT Buttons
	this.ok_btn.top = 190;
	this.ok_btn.left = 240 - cache.UIbutton.width()/2 - 5;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width()/2;
	
	this.cancel_btn.top = 190;
	this.cancel_btn.left = 245;
	this.cancel_btn.bottom = this.cancel_btn.top + cache.UIbutton.height();
	this.cancel_btn.right = this.cancel_btn.left + cache.UIbutton.width()/2;
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.yes),
						240 - cache.UIbutton.width()/4 - 5,
						this.ok_btn.top + 30, paint);
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.cancel_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.no),
						cache.UIbutton.width()/4 + 240 + 5,
						this.ok_btn.top + 30, paint);
	}
	// Five text lines, the last at y 160, just above the button row at 190.
	if(this.type == TYPE_REALLY_END_CAREER) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.RESET_CAREER), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.RESET_CAREER_1), 240, 80, paint);
	canvas.drawText(cache.main.getString(R.string.RESET_CAREER_2), 240, 120, paint);      
	canvas.drawText(cache.main.getString(R.string.RESET_CAREER_3), 240, 140, paint);  
	canvas.drawText(cache.main.getString(R.string.RESET_CAREER_4), 240, 160, paint);  
	
	
	//RECT Buttons
	this.ok_btn.top = 190;
	this.ok_btn.left = 240 - cache.UIbutton.width()/2 - 5;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width()/2;
	
	this.cancel_btn.top = 190;
	this.cancel_btn.left = 245;
	this.cancel_btn.bottom = this.cancel_btn.top + cache.UIbutton.height();
	this.cancel_btn.right = this.cancel_btn.left + cache.UIbutton.width()/2;
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.yes),
						240 - cache.UIbutton.width()/4 - 5,
						this.ok_btn.top + 30, paint);
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.cancel_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.no),
						cache.UIbutton.width()/4 + 240 + 5,
						this.ok_btn.top + 30, paint);
	}
	if(this.type == TYPE_SAVE_CHANGES) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.SAVE_CHANGES), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.SAVE_CHANGES_1), 240, 80, paint);
	canvas.drawText(cache.main.getString(R.string.SAVE_CHANGES_2), 240, 100, paint);      
	
	//RECT Buttons
	this.ok_btn.top = 190;
	this.ok_btn.left = 240 - cache.UIbutton.width()/2 - 5;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width()/2;
	
	this.cancel_btn.top = 190;
	this.cancel_btn.left = 245;
	this.cancel_btn.bottom = this.cancel_btn.top + cache.UIbutton.height();
	this.cancel_btn.right = this.cancel_btn.left + cache.UIbutton.width()/2;
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.yes),
						240 - cache.UIbutton.width()/4 - 5,
						this.ok_btn.top + 30, paint);
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.cancel_btn, paint);
	canvas.drawText(	cache.main.getString(R.string.no),
						cache.UIbutton.width()/4 + 240 + 5,
						this.ok_btn.top + 30, paint);
	}
	// Single OK button, laid out the same way as TYPE_NO_SUV.
	if(this.type == TYPE_ONLY_5_CARS) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(0, 0, 480, 320, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);
	
	canvas.drawText(cache.main.getString(R.string.ONLY_5_CARS), 240, 40, paint);      
	canvas.drawText(cache.main.getString(R.string.ONLY_5_CARS_1), 240, 80, paint);      
	canvas.drawText(cache.main.getString(R.string.ONLY_5_CARS_2), 240, 100, paint);      
	canvas.drawText(cache.main.getString(R.string.ONLY_5_CARS_3), 240, 120, paint);         
	canvas.drawText(cache.main.getString(R.string.ONLY_5_CARS_4), 240, 140, paint);         
	
	
	//RECT Buttons
	
	this.ok_btn.top = 190;
	this.ok_btn.left = 240 - cache.UIbutton.width()/2;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width();
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	"OK",
						240,
						this.ok_btn.top + 30, paint);
	}
	// From here on, types draw inside the centered x, y, w, h box, so they depend on show() having
	// set it.
	if(this.type == TYPE_PAWS_BOX) //special alert message
	{
	paint.setStyle(Style.FILL);
	canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
	
	
	paint.setColor(Color.BLUE);//draws the border
	paint.setStyle(Style.STROKE);
	canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
	
	paint.setColor(Color.WHITE);//writes the text
	paint.setTextSize(20);
	paint.setTextAlign(Paint.Align.CENTER);//center TEXT.
	
	// Text is centered on resWidth/2f while the box center is x + w/2 after truncation; the two
	// differ by at most half a pixel.
	canvas.drawText(cache.main.getString(R.string.paws), cache.resWidth/2f, this.y+40, paint);      
	canvas.drawText(cache.main.getString(R.string.click_back_to_menu_line1), cache.resWidth/2f, this.y+80, paint);      
	canvas.drawText(cache.main.getString(R.string.click_back_to_menu_line2), cache.resWidth/2f, this.y+100, paint);      
	canvas.drawText(cache.main.getString(R.string.click_ok_to_return_line1), cache.resWidth/2f, this.y+140, paint);      
	canvas.drawText(cache.main.getString(R.string.click_ok_to_return_line2), cache.resWidth/2f, this.y+160, paint);      
	
	
	//RECT Buttons
	
	this.ok_btn.top = this.y + 190;
	// The button is centered in the box with its top 190 px below the box top; at 480x320 with a
	// 100 px wide button, left is 80 + 160 - 50 = 190 and top is 40 + 190 = 230.
	this.ok_btn.left = this.x + this.w/2 - cache.UIbutton.width()/2;
	this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
	this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width();
	
	canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
	canvas.drawText(	"OK",
						cache.resWidth/2f,
						this.ok_btn.top + 30, paint);
	}
	
	if(this.type == TYPE_QUICKRACE_PLACE)//special alert box
	{
		
		paint.setStyle(Style.FILL);
		canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
		
		paint.setColor(Color.BLUE);//draws the border
		paint.setStyle(Style.STROKE);
		canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
		
		paint.setColor(Color.WHITE);//writes the text
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// The trophy area starts 60 px below the box top, centered horizontally, between the
		// heading at y + 40 and the lower text.
		this.pokal.top = this.y + 60;
		this.pokal.left = this.x + this.w/2 - cache.UIfirst.width()/2;
		this.pokal.bottom = this.pokal.top + cache.UIfirst.height();
		this.pokal.right = this.pokal.left + cache.UIfirst.width();
		
		// Fourth place gets only a heading and no trophy; a playerpos outside 1 to 4 gets neither.
		if(cache.viewport.playerpos==4)
		{
		canvas.drawText(cache.main.getString(R.string.you_finished_4rt), cache.resWidth/2f, this.y+40, paint);
		}
		if(cache.viewport.playerpos==3)
		{
		canvas.drawText(cache.main.getString(R.string.you_finished_3rd), cache.resWidth/2f, this.y+40, paint);      
		canvas.drawBitmap(cache.uielements, cache.UIthird, this.pokal, paint);
		}
		if(cache.viewport.playerpos==2)
		{
		canvas.drawText(cache.main.getString(R.string.you_finished_2nd), cache.resWidth/2f, this.y+40, paint);      
		canvas.drawBitmap(cache.uielements, cache.UIsecond, this.pokal, paint);
		}
		if(cache.viewport.playerpos==1)
		{
		canvas.drawText(cache.main.getString(R.string.you_finished_1st), cache.resWidth/2f, this.y+40, paint);      
		canvas.drawBitmap(cache.uielements, cache.UIfirst, this.pokal, paint);
		}
		//new trackrecord
		if(cache.viewport.newTrackRecord>0)
		{
		// The record time is formatted by the viewport and drawn on two lines at y + 160 and y +
		// 180, above the OK label baseline at y + 220.
		canvas.drawText(cache.main.getString(R.string.new_track_record), cache.resWidth/2f, this.y+160, paint);      
		canvas.drawText(cache.viewport.convertTimeStamp(cache.viewport.newTrackRecord), cache.resWidth/2f, this.y+180, paint);      
		}
		//RECT Buttons
		
		
		this.ok_btn.top = this.y + 190;
		// Same centered OK button as the pause box.
		this.ok_btn.left = this.x + this.w/2 - cache.UIbutton.width()/2;
		this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
		this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width();
		
		canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
		canvas.drawText(	"OK",
							cache.resWidth/2f,
							this.ok_btn.top + 30, paint);
		}
	
	if(this.type == TYPE_RACE_PLACE)//special alert box
	{
		
		paint.setStyle(Style.FILL);
		canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
		
		paint.setColor(Color.BLUE);//draws the border
		paint.setStyle(Style.STROKE);
		canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
		
		paint.setColor(Color.WHITE);//writes the text
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		
		
		// This type draws no OK button, so ok_btn keeps its bounds from an earlier type; only the
		// four card rects are laid out here.
		canvas.drawText(cache.main.getString(R.string.you_win)+cache.viewport.moneyWin, cache.resWidth/2f, this.y+40, paint);    
		canvas.drawText(cache.main.getString(R.string.choose_a_reward), cache.resWidth/2f, this.y+80, paint);  
		
		//Rect
		this.Card1.top = this.y + 100;
		// Cards sit 15 px apart, starting 15 px inside the box: left = x + 15 * (n + 1) + width *
		// n for n = 0 to 3. With a width of 60 and x = 80, the lefts are 95, 170, 245 and 320, and
		// the last card ends at 380, inside the box edge at 400; four cards fit while the width is
		// at most 61.
		this.Card1.left = this.x + 15 + cache.UIwincard.width()*0;
		this.Card1.bottom = this.Card1.top + cache.UIwincard.height();
		this.Card1.right = this.Card1.left + cache.UIwincard.width();
		
		canvas.drawBitmap(cache.uielements, cache.UIwincard, this.Card1, paint);
		
		this.Card2.top = this.y + 100;
		this.Card2.left = this.x + 30 + cache.UIwincard.width()*1;
		this.Card2.bottom = this.Card2.top + cache.UIwincard.height();
		this.Card2.right = this.Card2.left + cache.UIwincard.width();
		
		canvas.drawBitmap(cache.uielements, cache.UIwincard, this.Card2, paint);
		
		this.Card3.top = this.y + 100;
		this.Card3.left = this.x + 45 + cache.UIwincard.width()*2;
		this.Card3.bottom = this.Card3.top + cache.UIwincard.height();
		this.Card3.right = this.Card3.left + cache.UIwincard.width();
		
		canvas.drawBitmap(cache.uielements, cache.UIwincard, this.Card3, paint);
		
		this.Card4.top = this.y + 100;
		this.Card4.left = this.x + 60 + cache.UIwincard.width()*3;
		this.Card4.bottom = this.Card4.top + cache.UIwincard.height();
		this.Card4.right = this.Card4.left + cache.UIwincard.width();
		
		canvas.drawBitmap(cache.uielements, cache.UIwincard, this.Card4, paint);
		
		}
	
	if(this.type == TYPE_PRIZEWIN)//special alert box
	{
		
		paint.setStyle(Style.FILL);
		canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
		
		paint.setColor(Color.BLUE);//draws the border
		paint.setStyle(Style.STROKE);
		canvas.drawRect(this.x, this.y, this.x+this.w, this.y+this.h, paint);
		
		paint.setColor(Color.WHITE);//writes the text
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		
		
		
		// Money takes precedence over a tuning part, and the no-prize text shows only when both
		// are 0 or less.
		if(cache.viewport.moneyWin > 0)
		{
		canvas.drawText(cache.main.getString(R.string.you_win)+cache.viewport.moneyWin, cache.resWidth/2f, this.y+40, paint);      
		}
		else if(cache.viewport.tuneWin > 0)
		{
		canvas.drawText(cache.main.getString(R.string.tune_win_1), cache.resWidth/2f, this.y+40, paint);    
		// tuneWin is used directly as the index into tuneDatas; because of the > 0 test above,
		// entry 0 is never shown as a prize here.
		canvas.drawText("LVL "+cardatas.tuneDatas[cache.viewport.tuneWin].lvl+" "+cache.main.getString(cardatas.tuneDatas[cache.viewport.tuneWin].supplier), cache.resWidth/2f, this.y+65, paint); 
		// Each part type is tested separately; a type that matches none of the six leaves the line
		// at y + 90 empty.
		if(cardatas.tuneDatas[cache.viewport.tuneWin].type==cardatas.tuneData.TUNETYPE_MOTOR)canvas.drawText(cache.main.getString(R.string.engine)+" "+cache.main.getString(R.string.packages), cache.resWidth/2f, this.y+90, paint); 
		if(cardatas.tuneDatas[cache.viewport.tuneWin].type==cardatas.tuneData.TUNETYPE_REIFEN)canvas.drawText(cache.main.getString(R.string.tires)+" "+cache.main.getString(R.string.packages), cache.resWidth/2f, this.y+90, paint); 
		if(cardatas.tuneDatas[cache.viewport.tuneWin].type==cardatas.tuneData.TUNETYPE_ANTRIEB)canvas.drawText(cache.main.getString(R.string.drivetrain)+" "+cache.main.getString(R.string.packages), cache.resWidth/2f, this.y+90, paint); 
		if(cardatas.tuneDatas[cache.viewport.tuneWin].type==cardatas.tuneData.TUNETYPE_AUFHAENGUNG)canvas.drawText(cache.main.getString(R.string.suspension)+" "+cache.main.getString(R.string.packages), cache.resWidth/2f, this.y+90, paint); 
		if(cardatas.tuneDatas[cache.viewport.tuneWin].type==cardatas.tuneData.TUNETYPE_TURBO)canvas.drawText(cache.main.getString(R.string.forced_induction)+" "+cache.main.getString(R.string.packages), cache.resWidth/2f, this.y+90, paint); 
		if(cardatas.tuneDatas[cache.viewport.tuneWin].type==cardatas.tuneData.TUNETYPE_NOS)canvas.drawText(cache.main.getString(R.string.nitro)+" "+cache.main.getString(R.string.packages), cache.resWidth/2f, this.y+90, paint); 
		// The named car is the garage slot at cache.p.cPos, whose name is a string resource id.
		canvas.drawText(cache.main.getString(R.string.tune_win_2)+" "+cache.main.getString(cache.p.garage[cache.p.cPos].name), cache.resWidth/2f, this.y+115, paint); 
		canvas.drawText(cache.main.getString(R.string.tune_win_3),cache.resWidth/2f, this.y+140, paint); 
		}
		else
		{
		canvas.drawText(cache.main.getString(R.string.you_win_nothing), cache.resWidth/2f, this.y+40, paint);      
		}
		
		//RECT Buttons
		
		
		this.ok_btn.top = this.y + 190;
		// Same centered OK button layout as the pause and quick race boxes.
		this.ok_btn.left = this.x + this.w/2 - cache.UIbutton.width()/2;
		this.ok_btn.bottom = this.ok_btn.top + cache.UIbutton.height();
		this.ok_btn.right = this.ok_btn.left + cache.UIbutton.width();
		
		canvas.drawBitmap(cache.uielements, cache.UIbutton, this.ok_btn, paint);
		canvas.drawText(	"OK",
							cache.resWidth/2f,
							this.ok_btn.top + 30, paint);
		}
	

	}
	
}
