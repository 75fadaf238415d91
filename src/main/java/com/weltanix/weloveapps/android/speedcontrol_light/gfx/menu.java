/*
 * Draws every screen of the game's menu system into one offscreen 480x320 bitmap and handles
 * moving between those screens. redraw paints the screen chosen by menuType. It reads the player
 * and resources held in cache and the car and stage tables in cardatas and racedatas, then lays
 * any open confirmation dialog on top. openMenu switches screens and places and loads the shared
 * car rotator cr, and back steps out of an open dialog, a running race or the current screen. The
 * next and previous methods move the showroom, stage and race cursors that redraw reads, so the
 * bitmap only changes when redraw is called again.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.gfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.R;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.toolbox;

public class menu {

	/**
	 * All sections share this paint. Its text size, colour and alignment carry over from one draw
	 * call to the next, so each screen block sets all three before drawing text.
	 */
	private Paint paint= new Paint();
	/**
	 * Each redraw clears and repaints this bitmap. Its fixed 480x320 size is the coordinate space
	 * for every rectangle and text position in this class.
	 */
	public Bitmap drawn = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	
	/**
	 * back treats false as the menus being hidden. With no race running, the next back press
	 * reopens the career screen.
	 */
	public boolean active = true;
	
	/**
	 * Holds one of MAINMENU to CARMENU. It picks the block that redraw paints and the branch that
	 * back takes, and openMenu assigns it.
	 */
	public int menuType = MAINMENU;
	
	/**
	 * Button areas on the career screen. The first three use the same arguments as the first three
	 * garage areas below, and the reset button stands apart near the bottom.
	 */
	private final Rect carrer_next_race = toolbox.createRect(2, 5, 212, 53);
	private final Rect carrer_garage = toolbox.createRect(2, 48, 212, 53);
	private final Rect carrer_showroom = toolbox.createRect(2, 91, 212, 53);
	private final Rect carrer_reset_carrer = toolbox.createRect(2, 266, 212, 53);
	
	/**
	 * In the top-level garage view these seven areas hold the category buttons. Inside a category,
	 * the same areas in the same order show upgrade slots 0 to 6 of that category.
	 */
	private final Rect garage_engine = toolbox.createRect(2, 5, 212, 53);
	private final Rect garage_drivetrain = toolbox.createRect(2, 48, 212, 53);
	private final Rect garage_suspension = toolbox.createRect(2, 91, 212, 53);
	private final Rect garage_forcedinduction = toolbox.createRect(2, 134, 212, 53);
	private final Rect garage_tires = toolbox.createRect(2, 177, 212, 53);
	private final Rect garage_nitro = toolbox.createRect(2, 220, 212, 53);
	private final Rect garage_color = toolbox.createRect(2, 263, 212, 53);
	
	/**
	 * Arrow button areas at three heights. The centre pair is drawn in the showroom and car menus,
	 * the top pair for the stage in the track menu, and the bottom pair for the race in the track
	 * menu and on the career screen.
	 */
	private final Rect arrowLeftBtnCenter= toolbox.createRect(19,  100,  105,  101);
	private final Rect arrowRightBtnCenter = toolbox.createRect(358,  100,  105,  101);
	
	private final Rect arrowLeftBtnTop= toolbox.createRect(19,  10,  105,  101);
	private final Rect arrowRightBtnTop = toolbox.createRect(358,  10,  105,  101);
	
	private final Rect arrowLeftBtnBottom= toolbox.createRect(19,  146,  105,  101);
	private final Rect arrowRightBtnBottom = toolbox.createRect(358,  146,  105,  101);
	
	/**
	 * The repair and sell icons are drawn only on the garage screen; the back icon appears on
	 * every screen except the main menu.
	 */
	private final Rect backBtn = toolbox.createRect(429, 263, 43, 48);
	private final Rect repairBtn = toolbox.createRect(427, 191, 49, 49);
	private final Rect sellBtn = toolbox.createRect(433, 126, 32, 41);
	
	/**
	 * Scratch rectangle for the lock badge, reused across draws. All four edges are set before
	 * each use.
	 */
	private Rect locked = new Rect();
	
	/**
	 * Shared bottom button: it is labelled buy in the showroom and next in the track and car
	 * menus.
	 */
	private final Rect bottomBtn = toolbox.createRect(132, 271, 212, 53);
	
	/**
	 * Scratch rectangle reset with set before each info box is drawn, sized to the UIbox sprite.
	 */
	private Rect boxTarget = new Rect(0,0,0,0);
	
	/**
	 * Stat bars beside the car on the career and garage screens. Each is fed a percentage measured
	 * inside the car's tier, as computed in redraw.
	 */
	private bar topSpeed = new bar(347, 10, 110, 0, 0.0f);
	private bar acceleration = new bar(347, 33, 110, 0, 0.0f);
	private bar steering = new bar(347, 56, 110, 0, 0.0f);
	
	/**
	 * A second set of stat bars, placed lower, used only by the car-changing menu.
	 */
	private bar topSpeed_cc = new bar(234, 200, 110, 0, 0.0f);
	private bar acceleration_cc = new bar(234, 222, 110, 0, 0.0f);
	private bar steering_cc = new bar(234, 244, 110, 0, 0.0f);
	
	/**
	 * Unlike the three stat bars, this one receives the car's damage value unchanged.
	 */
	private bar damage = new bar(347, 79, 110, 1, 0.0f);
	/**
	 * Shows, in the track menu, what share of the selected stage's races are solved.
	 */
	private bar progress = new bar(238, 84, 110, 0, 0.0f);
	
	/**
	 * One rotator serves every screen that shows a car. openMenu moves it and loads a car, and
	 * nextCar and prevCar reload it in the showroom.
	 */
	public carrotator cr = new carrotator();
	
	/**
	 * Cursors read by redraw. cShowCar indexes cardatas.carList, cStage indexes racedatas.stages,
	 * cRace indexes that stage's races array, and subMenu selects a garage category, with
	 * SUBMENU_NONE for the overview.
	 */
	public int cShowCar = 0;
	public int cStage = 0;
	public int cRace = 0;
	public int subMenu = SUBMENU_NONE;
	/**
	 * Recomputed on every showroom or track redraw, so it holds the result of the last such draw.
	 */
	public boolean isLocked = true;
	
	/**
	 * The typeface object is taken from cache.tf here. If cache.tf is later assigned a different
	 * object, this paint keeps the old one.
	 */
	public menu() {
		active = true;
		
		paint.setTypeface(cache.tf);
		paint.setAntiAlias(true);
	}
	
	/**
	 * One canvas is reused for every redraw; setBitmap points it at drawn each time.
	 */
	private Canvas canvas = new Canvas();
	
	/**
	 * Each screen block is a separate if on menuType, so exactly one block runs for a valid type.
	 * The dialog checks at the end run after it, whatever the screen.
	 */
	public void redraw() {
		// Clearing first means nothing from the previous screen stays where the new screen leaves
		// pixels undrawn.
		drawn.eraseColor(Color.TRANSPARENT);
		canvas.setBitmap(drawn);
		
		//MAINMENU
		if (this.menuType == MAINMENU) {			
			// The three labels are centred at x positions that step left by 51 pixels per row,
			// lining up with the main menu artwork.
			paint.setTextSize(25);
			paint.setColor(Color.BLACK);
			canvas.drawBitmap(cache.mainmenu, 0, 0, paint);
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(cache.main.getString(R.string.career), 322, 188, paint);
			canvas.drawText(cache.main.getString(R.string.help), 271, 243, paint);
			canvas.drawText(cache.main.getString(R.string.exit), 220, 298, paint);
		}
		
		//CARRER
		if (this.menuType == CAREERMENU) {
			paint.setTextSize(25);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(cache.menuBG, 0, 0, paint);
			paint.setTextAlign(Align.CENTER);

			// The next race and garage buttons appear only when the player has a current car.
			if (cache.p.getcurrentCarData() != null) {
				canvas.drawBitmap(cache.uielements, cache.UIbutton, carrer_next_race, paint);
				// Each label is centred on its button, with its baseline 31 pixels below the
				// button's top edge.
				canvas.drawText(cache.main.getString(R.string.next_race), carrer_next_race.centerX(),carrer_next_race.top+31, paint);	
				canvas.drawBitmap(cache.uielements, cache.UIbutton, carrer_garage, paint);
				canvas.drawText(cache.main.getString(R.string.garage), carrer_garage.centerX(), carrer_garage.top+31, paint);			
			}
			canvas.drawBitmap(cache.uielements, cache.UIbutton, carrer_showroom, paint);
			canvas.drawText(cache.main.getString(R.string.showroom), carrer_showroom.centerX(), carrer_showroom.top+31, paint);			
			canvas.drawBitmap(cache.uielements, cache.UIbutton, carrer_reset_carrer, paint);
			canvas.drawText(cache.main.getString(R.string.reset_career), carrer_reset_carrer.centerX(), carrer_reset_carrer.top+31, paint);
	
			canvas.drawBitmap(cache.uielements, cache.UIback, backBtn, paint);
			
			// Without a car, a two-line hint replaces the arrows, bars and stat labels.
			if (cache.p.getcurrentCarData()==null) {
				canvas.drawText(cache.main.getString(R.string.no_car), 250, 191, paint);
				canvas.drawText(cache.main.getString(R.string.visit_showroom), 250, 211, paint);
			}
			else {
				canvas.drawBitmap(cache.uielements,cache.UIleft,arrowLeftBtnBottom,paint);
				canvas.drawBitmap(cache.uielements,cache.UIright,arrowRightBtnBottom,paint);
				topSpeed.draw(canvas, paint);
				acceleration.draw(canvas, paint);
				steering.draw(canvas, paint);
				// Damage is updated before it is drawn, so the bar shows the current car's value
				// on this same redraw.
				damage.update(cache.p.getcurrentCarData().damage);
				damage.draw(canvas, paint);
				cr.draw(canvas, paint);
	
				paint.setTextAlign(Align.LEFT);
				paint.setTextSize(20);
				canvas.drawText(cache.main.getString(R.string.topspeed), 220, 29, paint);
				canvas.drawText(cache.main.getString(R.string.acceleration), 220, 52, paint);
				canvas.drawText(cache.main.getString(R.string.steering), 220, 75, paint);
				canvas.drawText(cache.main.getString(R.string.damage), 220, 98, paint);
				
				// The tier labels and any text after them are drawn in black over the bars.
				paint.setColor(Color.BLACK);
				// Top speed falls into three tiers labelled 3+, 2+ and 1+. The bar shows the
				// position within the tier's range: 13 to 18, 11 to 13, or 9 to 11.
				if (cache.p.getcurrentCarData().topSpeed>=13) {
					topSpeed.update((cache.p.getcurrentCarData().topSpeed-13)/(18-13)*100);
					canvas.drawText("3+", 359, 29, paint);
				}
				else if (cache.p.getcurrentCarData().topSpeed>=11) {
					topSpeed.update((cache.p.getcurrentCarData().topSpeed-11)/(13-11)*100);
					canvas.drawText("2+", 359, 29, paint);
				}
				else {
					topSpeed.update((cache.p.getcurrentCarData().topSpeed-9)/(11-9)*100);
					canvas.drawText("1+", 359, 29, paint);
				}
				
				// The acceleration tiers start at 0.7 and 0.5. For example, 0.85 gives
				// (0.85-0.7)/0.3*100 = 50 with label 3+, while 0.6 gives (0.6-0.5)/(0.8-0.5)*100 ≈
				// 33 with label 2+.
				if (cache.p.getcurrentCarData().accel>=0.7f) {
					acceleration.update((cache.p.getcurrentCarData().accel-0.7f)/(1.0f-0.7f)*100);
					canvas.drawText("3+", 359, 52, paint);
				}
				else if (cache.p.getcurrentCarData().accel>=0.5f) {
					acceleration.update((cache.p.getcurrentCarData().accel-0.5f)/(0.8f-0.5f)*100);
					canvas.drawText("2+", 359, 52, paint);
				}
				else {
					acceleration.update((cache.p.getcurrentCarData().accel-0.3f)/(0.6f-0.3f)*100);
					canvas.drawText("1+", 359, 52, paint);
				}
				
				// The steering tiers are one unit wide each: 7 to 8, 6 to 7 and 5 to 6.
				if (cache.p.getcurrentCarData().steering>=7) {
					steering.update((cache.p.getcurrentCarData().steering-7)/(8-7)*100);
					canvas.drawText("3+", 359, 75, paint);
				}
				else if (cache.p.getcurrentCarData().steering>=6) {
					steering.update((cache.p.getcurrentCarData().steering-6)/(7-6)*100);
					canvas.drawText("2+", 359, 75, paint);
				}
				else {
					steering.update((cache.p.getcurrentCarData().steering-5)/(6-5)*100);
					canvas.drawText("1+", 359, 75, paint);
				}
			}

			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(20);
			paint.setColor(Color.WHITE);
			// The money amount is appended straight after the cash string. It is shown whether or
			// not the player has a car.
			canvas.drawText(cache.main.getString(R.string.cash)+cache.p.getMoney(), 243, 309, paint);
		}
		
		//GARAGE
		if (this.menuType == GARAGEMENU) {
			paint.setTextSize(25);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(cache.menuBG, 0, 0, paint);
			paint.setTextAlign(Align.CENTER);
			
			// With no category chosen, the seven category buttons are drawn with centred labels.
			if (subMenu == SUBMENU_NONE) {
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_engine, paint);
				canvas.drawText(cache.main.getString(R.string.engine), garage_engine.centerX(), garage_engine.top+31, paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_drivetrain, paint);
				canvas.drawText(cache.main.getString(R.string.drivetrain), garage_drivetrain.centerX(), garage_drivetrain.top+31, paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_suspension, paint);
				canvas.drawText(cache.main.getString(R.string.suspension), garage_suspension.centerX(), garage_suspension.top+31, paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_forcedinduction, paint);
				canvas.drawText(cache.main.getString(R.string.forced_induction), garage_forcedinduction.centerX(), garage_forcedinduction.top+31, paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_tires, paint);
				canvas.drawText(cache.main.getString(R.string.tires), garage_tires.centerX(), garage_tires.top+31, paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_nitro, paint);
				canvas.drawText(cache.main.getString(R.string.nitro), garage_nitro.centerX(), garage_nitro.top+31, paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_color, paint);
				canvas.drawText(cache.main.getString(R.string.color), garage_color.centerX(), garage_color.top+31, paint);
			}
			else if (cache.p.getcurrentCarData() != null) {
				paint.setTextAlign(Align.LEFT);
				
				// A negative price leaves the slot out. Otherwise the slot shows the supplier
				// name, a fixed level label (slots 0 and 1 say LVL 1, 2 and 3 LVL 2, 4 and 5 LVL
				// 3, 6 LVL 4), and the price 20 pixels inside the right edge.
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+0] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_engine, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+0].supplier), 20, garage_engine.top+21, paint);
					canvas.drawText("LVL 1", 20, garage_engine.top+41, paint);
					
					// The price is drawn right-aligned, then alignment goes back to left so the
					// next slot's name starts at x 20.
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+0], garage_engine.right-20, garage_engine.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+1] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_drivetrain, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+1].supplier), 20, garage_drivetrain.top+21, paint);
					canvas.drawText("LVL 1", 20, garage_drivetrain.top+41, paint);
					
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+1], garage_drivetrain.right-20, garage_drivetrain.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+2] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_suspension, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+2].supplier), 20, garage_suspension.top+21, paint);
					canvas.drawText("LVL 2", 20, garage_suspension.top+41, paint);
					
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+2], garage_suspension.right-20, garage_suspension.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+3] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_forcedinduction, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+3].supplier), 20, garage_forcedinduction.top+21, paint);
					canvas.drawText("LVL 2", 20, garage_forcedinduction.top+41, paint);
					
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+3], garage_forcedinduction.right-20, garage_forcedinduction.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+4] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_tires, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+4].supplier), 20, garage_tires.top+21, paint);
					canvas.drawText("LVL 3", 20, garage_tires.top+41, paint);
					
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+4], garage_tires.right-20, garage_tires.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+5] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_nitro, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+5].supplier), 20, garage_nitro.top+21, paint);
					canvas.drawText("LVL 3", 20, garage_nitro.top+41, paint);
					
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+5], garage_nitro.right-20, garage_nitro.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
				if (cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+6] >= 0) {
					canvas.drawBitmap(cache.uielements, cache.UIbutton, garage_color, paint);
					canvas.drawText(cache.main.getString(cardatas.tuneDatas[(subMenu-1)*7+6].supplier), 20, garage_color.top+21, paint);
					canvas.drawText("LVL 4", 20, garage_color.top+41, paint);
					
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(cache.main.getString(R.string.dollar)+cache.p.garage[cache.p.cPos].pricesUpgrades[(subMenu-1)*7+6], garage_color.right-20, garage_color.top+41, paint);
					paint.setTextAlign(Align.LEFT);
				}
			}
			
			// The repair, sell and back icons, the bars and the rotator are drawn in both garage
			// views, with or without a car.
			canvas.drawBitmap(cache.uielements, cache.UIrepair, repairBtn, paint);
			canvas.drawBitmap(cache.uielements, cache.UIsell, sellBtn, paint);
			
			canvas.drawBitmap(cache.uielements, cache.UIback, backBtn, paint);
			
			topSpeed.draw(canvas, paint);
			acceleration.draw(canvas, paint);
			steering.draw(canvas, paint);
			// Without a car, the damage bar keeps whatever value it last received.
			if (cache.p.getcurrentCarData() != null) damage.update(cache.p.getcurrentCarData().damage);
			damage.draw(canvas, paint);
			cr.draw(canvas, paint);
			
			if (cache.p.getcurrentCarData()==null) {
				canvas.drawText(cache.main.getString(R.string.no_car), 250, 191, paint);
				canvas.drawText(cache.main.getString(R.string.visit_showroom), 250, 211, paint);
			}
			
			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(20);	
			canvas.drawText(cache.main.getString(R.string.cash)+cache.p.getMoney(), 243, 309, paint);
			
			canvas.drawText(cache.main.getString(R.string.topspeed), 220, 29, paint);
			canvas.drawText(cache.main.getString(R.string.acceleration), 220, 52, paint);
			canvas.drawText(cache.main.getString(R.string.steering), 220, 75, paint);
			canvas.drawText(cache.main.getString(R.string.damage), 220, 98, paint);
			
			// The same tier mapping as on the career screen feeds the bars, which are drawn
			// earlier in this block.
			paint.setColor(Color.BLACK);
			if (cache.p.getcurrentCarData() != null) {
				if (cache.p.getcurrentCarData().topSpeed>=13) {
					topSpeed.update((cache.p.getcurrentCarData().topSpeed-13)/(18-13)*100);
					canvas.drawText("3+", 359, 29, paint);
				}
				else if (cache.p.getcurrentCarData().topSpeed>=11) {
					topSpeed.update((cache.p.getcurrentCarData().topSpeed-11)/(13-11)*100);
					canvas.drawText("2+", 359, 29, paint);
				}
				else {
					topSpeed.update((cache.p.getcurrentCarData().topSpeed-9)/(11-9)*100);
					canvas.drawText("1+", 359, 29, paint);
				}
				
				if (cache.p.getcurrentCarData().accel>=0.7f) {
					acceleration.update((cache.p.getcurrentCarData().accel-0.7f)/(1.0f-0.7f)*100);
					canvas.drawText("3+", 359, 52, paint);
				}
				else if (cache.p.getcurrentCarData().accel>=0.5f) {
					acceleration.update((cache.p.getcurrentCarData().accel-0.5f)/(0.8f-0.5f)*100);
					canvas.drawText("2+", 359, 52, paint);
				}
				else {
					acceleration.update((cache.p.getcurrentCarData().accel-0.3f)/(0.6f-0.3f)*100);
					canvas.drawText("1+", 359, 52, paint);
				}
				
				if (cache.p.getcurrentCarData().steering>=7) {
					steering.update((cache.p.getcurrentCarData().steering-7)/(8-7)*100);
					canvas.drawText("3+", 359, 75, paint);
				}
				else if (cache.p.getcurrentCarData().steering>=6) {
					steering.update((cache.p.getcurrentCarData().steering-6)/(7-6)*100);
					canvas.drawText("2+", 359, 75, paint);
				}
				else {
					steering.update((cache.p.getcurrentCarData().steering-5)/(6-5)*100);
					canvas.drawText("1+", 359, 75, paint);
				}
			}
		}			
		
		//SHOWROOM
		if (this.menuType == SHOWROOMMENU) {			
				// each car is unlocked by solving a certain stage
				if ((cShowCar==2 || cShowCar==3) && !racedatas.stages[2].solved) isLocked = true;
				else if (cShowCar==4 && !racedatas.stages[4].solved) isLocked = true;
				else if (cShowCar==5 && !racedatas.stages[5].solved) isLocked = true;
				else if (cShowCar==6 && !racedatas.stages[8].solved) isLocked = true;
				else if ((cShowCar==7 || cShowCar==8 || cShowCar==9) && !racedatas.stages[11].solved) isLocked = true;
				else if (cShowCar==10 && !racedatas.stages[12].solved) isLocked = true;
				else if ((cShowCar==11 || cShowCar==12) && !racedatas.stages[16].solved) isLocked = true;
				else if (cShowCar==13 && !racedatas.stages[18].solved) isLocked = true;
				else if (cShowCar==14 && !racedatas.stages[22].solved) isLocked = true;
				else isLocked = false;
				
				// cars from index 4 on are only available in the full version
				if (cShowCar>=4) isLocked = true;
				
				// Runs after the lock status above has been settled for the car at cShowCar.
				paint.setTextSize(25);
				paint.setColor(Color.WHITE);
				canvas.drawBitmap(cache.menuBG, 0, 0, paint);
				paint.setTextAlign(Align.CENTER);
				
				canvas.drawBitmap(cache.uielements,cache.UIleft,arrowLeftBtnCenter,paint);
				canvas.drawBitmap(cache.uielements,cache.UIright,arrowRightBtnCenter,paint);
				
				// The info box is drawn at (129, 22) at the sprite's own width and height.
				boxTarget.set(129, 22, 129+cache.UIbox.width(), 22+cache.UIbox.height());
				canvas.drawBitmap(cache.uielements,cache.UIbox,boxTarget,paint);
				
				canvas.drawBitmap(cache.uielements, cache.UIbutton, bottomBtn, paint);
				canvas.drawText(cache.main.getString(R.string.buy), bottomBtn.centerX(), bottomBtn.top+31, paint);			
				
				canvas.drawBitmap(cache.uielements, cache.UIback, backBtn, paint);
				
				// The car is drawn before the badge so that the badge covers it.
				cr.draw(canvas, paint);
				
				// The badge is aligned with the car's top edge and centred on its middle. With a
				// car centred at x 240 and a badge 80 wide, left is 200 and right is 280.
				if (isLocked) {
					locked.top = cr.carTarget.top;
					locked.left = cr.carTarget.centerX()-cache.UIlocked.width()/2;
					locked.bottom = locked.top + cache.UIlocked.height();
					locked.right = locked.left + cache.UIlocked.width();
					
					if (cShowCar>=4) canvas.drawBitmap(cache.uielements, cache.UIFullOnly, locked, paint);
					else canvas.drawBitmap(cache.uielements, cache.UIlocked, locked, paint);
				}
				
				paint.setTextAlign(Align.LEFT);
				paint.setTextSize(25);
				paint.setColor(Color.BLACK);
				// The name is a string resource id from the car table. The top speed, weight,
				// acceleration and price values are printed as stored, and the price follows its
				// label with no separator.
				canvas.drawText(cache.main.getString(cardatas.carList[cShowCar].name), 147, 43, paint);
				
				paint.setTextSize(20);
				canvas.drawText(cache.main.getString(R.string.topspeed)+": "+cardatas.carList[cShowCar].topSpeed, 147, 62, paint);
				canvas.drawText(cache.main.getString(R.string.weight)+": "+cardatas.carList[cShowCar].weight, 147, 84, paint);
				canvas.drawText(cache.main.getString(R.string.acceleration)+": "+cardatas.carList[cShowCar].accel, 147, 106, paint);
				canvas.drawText(cache.main.getString(R.string.price)+cardatas.carList[cShowCar].price, 147, 128, paint);
		}
		
		//TRACK
		if (this.menuType == TRACKMENU) {
			// Stage 0 is always open. Stages 1 to 5 each open once the stage before them is
			// solved, and any stage past 5 stays locked.
			if (cStage==1 && !racedatas.stages[0].solved) isLocked = true;
			else if (cStage==2 && !racedatas.stages[1].solved) isLocked = true;
			else if (cStage==3 && !racedatas.stages[2].solved) isLocked = true;
			else if (cStage==4 && !racedatas.stages[3].solved) isLocked = true;
			else if (cStage==5 && !racedatas.stages[4].solved) isLocked = true;
			else if (cStage>5) isLocked = true;
			else isLocked = false;
			
			paint.setTextSize(25);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(cache.menuBG, 0, 0, paint);
			paint.setTextAlign(Align.CENTER);
			
			canvas.drawBitmap(cache.uielements,cache.UIleft,arrowLeftBtnTop,paint);
			canvas.drawBitmap(cache.uielements,cache.UIright,arrowRightBtnTop,paint);
			canvas.drawBitmap(cache.uielements,cache.UIleft,arrowLeftBtnBottom,paint);
			canvas.drawBitmap(cache.uielements,cache.UIright,arrowRightBtnBottom,paint);
			
			// The upper box holds the stage details and the lower box holds the selected race's
			// details.
			boxTarget.set(129, 10, 129+cache.UIbox.width(), 10+cache.UIbox.height());
			canvas.drawBitmap(cache.uielements,cache.UIbox,boxTarget,paint);
			
			boxTarget.set(129, 140, 129+cache.UIbox.width(), 140+cache.UIbox.height());
			canvas.drawBitmap(cache.uielements,cache.UIbox,boxTarget,paint);
			
			canvas.drawBitmap(cache.uielements, cache.UIbutton, bottomBtn, paint);
			canvas.drawText(cache.main.getString(R.string.next), bottomBtn.centerX(), bottomBtn.top+31, paint);			
			
			canvas.drawBitmap(cache.uielements, cache.UIback, backBtn, paint);
			
			
			paint.setTextAlign(Align.LEFT);
			paint.setColor(Color.BLACK);
			paint.setTextSize(25);
			// A solved stage's title is drawn in blue.
			if (!racedatas.stages[cStage].solved) paint.setColor(Color.BLACK);
			else paint.setColor(Color.BLUE);
			// Stage and race numbers are shown counting from 1, so cStage 0 appears as Stage 1.
			canvas.drawText(cache.main.getString(R.string.stage)+" "+(cStage+1), 147, 33, paint);
			
			paint.setTextSize(20);
			canvas.drawText(cache.main.getString(R.string.races)+": "+(racedatas.stages[cStage].racecount), 147, 52, paint);
			canvas.drawText(cache.main.getString(R.string.win)+" "+(racedatas.stages[cStage].win1st), 147, 74, paint);
			canvas.drawText(cache.main.getString(R.string.progress)+":", 147, 102, paint);
			
			
			
			// Only non-null slots count as races. With 5 slots, 4 filled and 3 of those solved,
			// the bar gets 75.
			short raceCount = 0, solved = 0;
			
			for (int x=0;x<racedatas.stages[cStage].races.length;x++) {
				if (racedatas.stages[cStage].races[x] != null) {
					raceCount++;
					if (racedatas.stages[cStage].races[x].solved) solved++;
				}
			}
			
			// Casting to float keeps the division from truncating: 3/4 in integer arithmetic would
			// give 0 instead of 0.75.
			progress.update(((float)solved/raceCount)*100.0f);
			progress.draw(canvas, paint);
			
			// The race title is blue once that race is solved.
			if (racedatas.stages[cStage].races[cRace].solved) paint.setColor(Color.BLUE);
			else paint.setColor(Color.BLACK);
			paint.setTextSize(25);
			canvas.drawText(cache.main.getString(R.string.race)+" "+(cRace+1), 147, 160, paint);
			
			paint.setTextSize(20);
			canvas.drawText(cache.main.getString(R.string.rounds)+": "+(racedatas.stages[cStage].races[cRace].rounds), 147, 179, paint);
			// A snow stage is labelled snow even if it is also an SUV stage. Non-snow SUV stages
			// show dirt, and all others show asphalt.
			if (racedatas.stages[cStage].isSnow) {
				canvas.drawText(cache.main.getString(R.string.ground)+": "+cache.main.getString(R.string.GROUND_SNOW), 147, 201, paint);
			}
			else {
				if (racedatas.stages[cStage].isSUV) {
					canvas.drawText(cache.main.getString(R.string.ground)+": "+cache.main.getString(R.string.GROUND_DIRT), 147, 201, paint);
				}
				else {
					canvas.drawText(cache.main.getString(R.string.ground)+": "+cache.main.getString(R.string.GROUND_ASPHALT), 147, 201, paint);
				}
			}
			canvas.drawText(cache.main.getString(R.string.racetype)+": "+cache.main.getString(racedatas.stages[cStage].races[cRace].raceType), 147, 223, paint);
			// The vehicle line depends only on the stage's isSUV flag.
			if (racedatas.stages[cStage].isSUV) canvas.drawText(cache.main.getString(R.string.vehicle)+": "+cache.main.getString(R.string.CARTYPE_SUV), 147, 245, paint);
			else canvas.drawText(cache.main.getString(R.string.vehicle)+": "+cache.main.getString(R.string.CARTYPE_NORMAL), 147, 245, paint);
			
			// The badge is drawn over both boxes, 2 pixels below each box's top edge, and centred
			// on the box.
			if (isLocked) {
				locked.top = 12;
				// The horizontal centring offset: 129 + boxWidth/2 - badgeWidth/2. A 200-wide box
				// and a 60-wide badge give left = 199.
				locked.left = cache.UIbox.width()/2+129-cache.UIlocked.width()/2;
				locked.bottom = locked.top + cache.UIlocked.height();
				locked.right = locked.left + cache.UIlocked.width();
				
				if (cStage>5) canvas.drawBitmap(cache.uielements, cache.UIFullOnly, locked, paint);
				else canvas.drawBitmap(cache.uielements, cache.UIlocked, locked, paint);
				
				locked.top = 142;
				locked.left = cache.UIbox.width()/2+129-cache.UIlocked.width()/2;
				locked.bottom = locked.top + cache.UIlocked.height();
				locked.right = locked.left + cache.UIlocked.width();			
				
				if (cStage>5) canvas.drawBitmap(cache.uielements, cache.UIFullOnly, locked, paint);
				else canvas.drawBitmap(cache.uielements, cache.UIlocked, locked, paint);
			}
		}
		
		//CAR CHANGING
		if (this.menuType == CARMENU) {
			// On an SUV stage, a current car whose type is not 3, 5 or 9 triggers cache.p.nextCar
			// with the stage's SUV flag, read through cache.m's cStage, and the rotator is
			// reloaded with the result. This happens at most once per redraw.
			if (racedatas.stages[cStage].isSUV) {
				if (cache.p.getcurrentCarData().type != 3 &&
					cache.p.getcurrentCarData().type != 5 &&
					cache.p.getcurrentCarData().type != 9) {
					cache.p.nextCar(racedatas.stages[cache.m.cStage].isSUV);
					cache.m.cr.loadCar(cache.p.getcurrentCarData());
				}
			}
			
			paint.setTextSize(25);
			paint.setColor(Color.WHITE);
			canvas.drawBitmap(cache.menuBG, 0, 0, paint);
			paint.setTextAlign(Align.CENTER);
			
			canvas.drawBitmap(cache.uielements,cache.UIleft,arrowLeftBtnCenter,paint);
			canvas.drawBitmap(cache.uielements,cache.UIright,arrowRightBtnCenter,paint);
			
			canvas.drawBitmap(cache.uielements, cache.UIbutton, bottomBtn, paint);
			canvas.drawText(cache.main.getString(R.string.next), bottomBtn.centerX(),bottomBtn.top+31, paint);
			
			// The lower bars are drawn here and updated from the tier mapping at the end of this
			// block.
			topSpeed_cc.draw(canvas, paint);
			acceleration_cc.draw(canvas, paint);
			steering_cc.draw(canvas, paint);
			
			canvas.drawBitmap(cache.uielements, cache.UIback, backBtn, paint);
			cr.draw(canvas, paint);
			
			// The car's name, or the no-car hint, is centred at x 190 under the rotator.
			if (cache.p.getcurrentCarData() == null) {
				canvas.drawText(cache.main.getString(R.string.no_car), 190, 191, paint);
				canvas.drawText(cache.main.getString(R.string.visit_showroom), 190, 211, paint);
			}
			else {
				canvas.drawText(cache.main.getString(cache.p.getcurrentCarData().name), 190, 191, paint);
			}
			
			paint.setTextSize(20);
			canvas.drawText(cache.main.getString(R.string.topspeed), 133, 219, paint);
			canvas.drawText(cache.main.getString(R.string.acceleration), 133, 241, paint);
			canvas.drawText(cache.main.getString(R.string.steering), 133, 263, paint);
			
			// The same tier mapping as on the career screen, with the labels placed at x 256
			// beside the lower bars.
			paint.setColor(Color.BLACK);
			if (cache.p.getcurrentCarData().topSpeed>=13) {
				topSpeed_cc.update((cache.p.getcurrentCarData().topSpeed-13)/(18-13)*100);
				canvas.drawText("3+", 256, 219, paint);
			}
			else if (cache.p.getcurrentCarData().topSpeed>=11) {
				topSpeed_cc.update((cache.p.getcurrentCarData().topSpeed-11)/(13-11)*100);
				canvas.drawText("2+", 256, 219, paint);
			}
			else {
				topSpeed_cc.update((cache.p.getcurrentCarData().topSpeed-9)/(11-9)*100);
				canvas.drawText("1+", 256, 219, paint);
			}
			
			if (cache.p.getcurrentCarData().accel>=0.7f) {
				acceleration_cc.update((cache.p.getcurrentCarData().accel-0.7f)/(1.0f-0.7f)*100);
				canvas.drawText("3+", 256, 241, paint);
			}
			else if (cache.p.getcurrentCarData().accel>=0.5f) {
				acceleration_cc.update((cache.p.getcurrentCarData().accel-0.5f)/(0.8f-0.5f)*100);
				canvas.drawText("2+", 256, 241, paint);
			}
			else {
				acceleration_cc.update((cache.p.getcurrentCarData().accel-0.3f)/(0.6f-0.3f)*100);
				canvas.drawText("1+", 256, 241, paint);
			}
			
			if (cache.p.getcurrentCarData().steering>=7) {
				steering_cc.update((cache.p.getcurrentCarData().steering-7)/(8-7)*100);
				canvas.drawText("3+", 256, 263, paint);
			}
			else if (cache.p.getcurrentCarData().steering>=6) {
				steering_cc.update((cache.p.getcurrentCarData().steering-6)/(7-6)*100);
				canvas.drawText("2+", 256, 263, paint);
			}
			else {
				steering_cc.update((cache.p.getcurrentCarData().steering-5)/(6-5)*100);
				canvas.drawText("1+", 256, 263, paint);
			}
			
		}
		
		//PASSED MENUS
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_ONLY_5_CARS) cache.askbox.draw(canvas);
		// Dialogs are painted last so they cover the screen. Only the eight dialog types tested
		// here are drawn by this method.
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_SAVE_CHANGES) cache.askbox.draw(canvas);
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_REALLY_END_CAREER) cache.askbox.draw(canvas);
		
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_SELL_CAR) cache.askbox.draw(canvas);
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_REPAIR_CAR) cache.askbox.draw(canvas);
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_BUY_CAR) cache.askbox.draw(canvas);
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_YOU_DONT_HAVE_ENOUGH_MONEY) cache.askbox.draw(canvas);
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_NO_SUV) cache.askbox.draw(canvas);
		
		canvas.save();
	}
	
	/**
	 * Works only in the showroom. It steps forward, wraps from the last catalogue entry to 0, and
	 * reloads the rotator with the new car.
	 */
	public void nextCar(){		
		if (menuType == SHOWROOMMENU) {
			cShowCar++;
			if (cShowCar>=cardatas.carList.length) {
				cShowCar=0;
			}
			cr.loadCar(cardatas.carList[cShowCar]);
		}
	}
	
	/**
	 * Works only in the showroom. It steps back, wraps from 0 to the last catalogue entry, and
	 * reloads the rotator.
	 */
	public void prevCar(){		
		if (menuType == SHOWROOMMENU) {
			cShowCar--;
			if (cShowCar < 0) {
				cShowCar=cardatas.carList.length-1;
			}
			cr.loadCar(cardatas.carList[cShowCar]);
		}
	}
	
	/**
	 * A null slot counts as the end of the stage's races. With slots [r0, r1, null], stepping from
	 * 1 lands on the null at 2 and wraps to 0.
	 */
	public void nextRace() {
		cRace++;
		if (cRace>=racedatas.stages[cStage].races.length)
			cRace = 0;
		if (racedatas.stages[cStage].races[cRace]==null)
			cRace = 0;
	}
	
	/**
	 * Stepping back from 0 wraps to the last slot. The loop then walks further back past null
	 * slots, so with [r0, r1, null] it settles on 1.
	 */
	public void prevRace() {
		cRace--;
		if (cRace<0)
			cRace = racedatas.stages[cStage].races.length-1;
		while (racedatas.stages[cStage].races[cRace]==null) {
			cRace--;
		}
	}
	
	/**
	 * cRace is reset to 0 so that it indexes the new stage's races array.
	 */
	public void nextStage() {
		cStage++;
		if (cStage>=racedatas.stages.length)
			cStage = 0;
		cRace = 0;
	}
	
	/**
	 * Wraps from 0 to the last stage and resets cRace to 0, as nextStage does.
	 */
	public void prevStage() {
		cStage--;
		if (cStage<0)
			cStage = racedatas.stages.length-1;
		cRace = 0;
	}
	
	/**
	 * Every screen change goes through here. It stops the motor sound, marks the menus active,
	 * prepares the rotator for the target screen, and only then sets menuType.
	 */
	public void openMenu(int type) {		
		cache.snd.stopMotorSound();
		
		active = true;
		
		if (type == CAREERMENU) {
			// Each car screen places the rotator at its own spot, and loadCar gets the player's
			// current car.
			cr.setPosition(164, 125);
			cr.loadCar(cache.p.getcurrentCarData());
		}
		if (type == GARAGEMENU) {
			cr.setPosition(265, 119);
			cr.loadCar(cache.p.getcurrentCarData());
		}
		// Only the showroom loads a car from the catalogue rather than the player's own. MAINMENU
		// and TRACKMENU leave the rotator as it was.
		if (type == SHOWROOMMENU) {
			cr.loadCar(cardatas.carList[cShowCar]);
			cr.setPosition(164, 140);
		}
		
		if (type == CARMENU) {		
			cr.loadCar(cache.p.getcurrentCarData());
			cr.setPosition(164, 52);
		}
		
		// Assigned last, so a redraw after this call sees a rotator that is already set up.
		this.menuType = type;
	}
	
	/**
	 * Handles one back press, checked in priority order: an open dialog, then a running race, then
	 * hidden menus, then stepping up the screen hierarchy. The NO_SUV dialog branch hides the
	 * dialog, calls back again so the screen steps up one level, and then calls
	 * cache.p.nextCar(false).
	 */
	public void back () {		
		//backwalk
		if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_ONLY_5_CARS) cache.askbox.hide();
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_SAVE_CHANGES) {
			// After the dialog is hidden, cache.s.load() runs, and cache.m.back() is called. With
			// the dialog gone, that call falls through to race or screen handling.
			cache.askbox.hide();
			cache.s.load();
			cache.m.back();
		}
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_REALLY_END_CAREER) cache.askbox.hide();
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_SELL_CAR) cache.askbox.hide();
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_REPAIR_CAR) cache.askbox.hide();
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_BUY_CAR) cache.askbox.hide();
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_YOU_DONT_HAVE_ENOUGH_MONEY) cache.askbox.hide();
		else if (cache.askbox.active && cache.askbox.type==dialogue.TYPE_NO_SUV) {cache.askbox.hide(); back(); cache.p.nextCar(false);}
		else if (cache.viewport.isRunning) {
			// During a race, the first back shows the pause box. A second back, with the pause box
			// showing, stops the race, restarts the menu music and opens the career screen.
			if (cache.paws.active){
				cache.snd.playMainBG();
				this.active = true;
				cache.paws.hide();
				cache.viewport.isRunning = false;
				this.openMenu(CAREERMENU);
			}else{
				cache.paws.show();
			}
		}
		else {
			// Menus hidden with no race running: music switches to the menu track and the career
			// screen opens.
			if (!active) {
				cache.snd.playMainBG();
				cache.snd.stopMotorSound();
				active = true;
				
				this.openMenu(CAREERMENU);
			}
			else {
				// Screen hierarchy: car menu to track, then track, showroom and garage to career,
				// then career to the main menu. Back from the main menu calls cache.main.close().
				if (menuType == MAINMENU) {
					cache.main.close();
				}	
				else if (menuType == CAREERMENU) {
					// Leaving the career screen for the main menu switches to playGameBG before
					// the screen changes.
					cache.snd.playGameBG();
					
					this.openMenu(MAINMENU);
				}
				else if (menuType == GARAGEMENU) {
					this.openMenu(CAREERMENU);
				}
				else if (menuType == SHOWROOMMENU) {
					this.openMenu(CAREERMENU);
				}
				else if (menuType == TRACKMENU) {
					this.openMenu(CAREERMENU);
				}
				
				else if (menuType == CARMENU) {
					this.openMenu(TRACKMENU);
				}
			}
		}
	}
	
	/**
	 * Garage category values 1 to 6. Each picks a block of seven slots; for example, SUBMENU_MOTOR
	 * uses indices 0 to 6 and SUBMENU_NOS uses 35 to 41.
	 */
	public static final int SUBMENU_MOTOR = 1;
	public static final int SUBMENU_REIFEN 	= 5;
	public static final int SUBMENU_ANTRIEB	= 2;
	public static final int SUBMENU_AUFHAENGUNG = 3;
	public static final int SUBMENU_TURBO	= 4;
	public static final int SUBMENU_NOS		= 6;
	
	/**
	 * SUBMENU_NONE and MAINMENU are both 0, but they are compared against different fields,
	 * subMenu and menuType.
	 */
	public static final int SUBMENU_NONE 	= 0;
	public static final int MAINMENU = 0;
	
	/**
	 * Screen types stored in menuType and passed to openMenu. back moves from each type to its
	 * parent.
	 */
	public static final int CAREERMENU = 1;
	public static final int GARAGEMENU = 2;
	public static final int SHOWROOMMENU = 3;
	public static final int TRACKMENU = 4;
	public static final int CARMENU = 5;
}
