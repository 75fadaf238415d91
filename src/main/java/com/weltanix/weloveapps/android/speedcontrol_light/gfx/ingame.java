/*
 * Draws and drives one race screen of the game. Each onDraw pass shows the loader, or the scaled
 * menu bitmap, or the track, four cars, control buttons, HUD and start light, and then calls
 * update(), so the race logic advances once per drawn frame. update() uses the start counter as a
 * countdown: step sounds, go sound and timer stamps fire at multiples of startTimeStep, after
 * which it runs world physics, collisions and car updates every frame. load() must run after the
 * shared cache holds the screen size and UI sprite rects, because it lays out the rects that
 * drawing uses. finishrace() ends the run, records the best lap, pays prize money for a non-quick
 * race and saves.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.gfx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weltanix.weloveapps.android.speedcontrol_light.R;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.car;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.oppcar;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.racetrack;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;
import com.weltanix.weloveapps.android.speedcontrol_light.physics.coordmap;
import com.weltanix.weloveapps.android.speedcontrol_light.physics.drawobject;

/**
 * playerCar and oc1 to oc3 must be assigned before the race view is drawn or updated, since all
 * four are used without null checks.
 */
public class ingame  extends ImageView { 
	
	public ingame(Context context) {
		super(context);
	}
	public ingame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ingame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * One Paint serves every draw call, so each HUD section sets its own color, size and alignment
	 * rather than relying on what the previous section left.
	 */
	private Paint paint=new Paint();
	
	public car playerCar;
	
	public oppcar oc1,oc2,oc3;
	
	public racetrack r=new racetrack();
	
	/**
	 * lastSecond holds the wall-clock second being counted, cfps counts frames within it, and fps
	 * takes that count when the second changes.
	 */
	private long lastSecond=0;
	private int fps=0,cfps=0;
	
	/**
	 * Frame counter for the race view; it wraps to 0 after passing 10000 and its value modulo 12
	 * picks the NOS button animation frame.
	 */
	public int cStep=0;
	
	/**
	 * The menu bitmap is read from a 480x320 region; menuTarget gets the screen width and height
	 * each menu frame, so the menu is stretched to fill the view.
	 */
	private final Rect menuSource=new Rect(0,0,480,320),menuTarget=new Rect(0,0,0,0);
	
	public Rect backTarget=new Rect();
	public Rect nosbtn=new Rect();
	public Rect leftbtn=new Rect();
	public Rect rightbtn=new Rect();
	
	public Rect topmenu=new Rect();
	public Rect ampel=new Rect();
	
	public coordmap map=new coordmap();
	
	/**
	 * Recomputed every race frame from the player car position; see the camera clamp in onDraw.
	 */
	public float moveX=0,moveY=0;
	
	/**
	 * -1 means no lap delta is showing; it then counts frames while the delta is on screen.
	 */
	public int skipper=-1;
	
	private String timeText="";

	
	/**
	 * The screen is always set to a 1024 by 1024 square, the same 1024 bound the camera clamp in
	 * onDraw assumes for the map.
	 */
	public synchronized void setCoordMap(coordmap map){
		this.map=map;
		map.setScreen(0, 0, 1024, 1024);
	}
	
	public drawobject getSimBounds(){
		return map.getSimBounds();
	}
	
	public void load(){
		// Reapplies the 1024 square screen to whatever map is currently held.
		setCoordMap(map);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30.0F);
		paint.setTypeface(cache.tf);
		paint.setAntiAlias(true);
		
		// Centered horizontally, bottom edge 10 px above the screen bottom; e.g. screen 800x480
		// and a 100x60 sprite give (350,410,450,470).
		nosbtn.set((int)(cache.resWidth/2-cache.UInos_red_1.width()/2),(int)(cache.resHeight-cache.UInos_red_1.height()-10),
				(int)(cache.resWidth/2-cache.UInos_red_1.width()/2+cache.UInos_red_1.width()),
				(int)(cache.resHeight-cache.UInos_red_1.height()-10+cache.UInos_red_1.height()));
		
		topmenu.set((int)(cache.resWidth/2-cache.UIingameheader.width()/2),0,
				(int)(cache.resWidth/2-cache.UIingameheader.width()/2+cache.UIingameheader.width()),
				cache.UIingameheader.height());
		
		ampel.set((int)(cache.resWidth/2-cache.UIlight_black.width()/2),(int)(cache.resHeight/2-cache.UIlight_black.height()/2),
				(int)(cache.resWidth/2-cache.UIlight_black.width()/2+cache.UIlight_black.width()),
				(int)(cache.resHeight/2-cache.UIlight_black.height()/2+cache.UIlight_black.height()));
		
		// Left and right buttons sit in the bottom corners with a 10 px margin; the backward
		// button is right-aligned and ends 10 px above the vertical center.
		leftbtn.set(10,(int)(cache.resHeight-cache.UIingame_left.height()-10),cache.UIingame_left.width()+10,(int)(cache.resHeight-10));
		rightbtn.set((int)(cache.resWidth-cache.UIingame_right.width()-10),(int)(cache.resHeight-cache.UIingame_right.height()-10),(int)(cache.resWidth-10),(int)(cache.resHeight-10));
		backTarget.set((int)(cache.resWidth-cache.UIingame_backward.width()-10),(int)(cache.resHeight/2-cache.UIingame_backward.height()-10),(int)(cache.resWidth-10),(int)(cache.resHeight/2-10));

	}
	
	/**
	 * Opponents resolve first and the player last; update() calls this after advancing the world
	 * and before the per-car updates.
	 */
	public void solveCollisions(){
		oc1.solveCollisions();
		oc2.solveCollisions();
		oc3.solveCollisions();
		playerCar.solveCollisions();
	}
		
	private void update(){
		// The countdown and physics freeze while the menu or pause overlay is active, because
		// start does not advance then.
		if(isRunning&&!cache.m.active&&!cache.paws.active){
			start++;
			// With startTimeStep 50: step sounds at 50 and 100, go at 150, lap and sector timers
			// stamped at 200, physics from 201 on.
			if(start==startTimeStep*4){
				playerCar.cSectorTime=System.currentTimeMillis();
				oc1.cSectorTime=System.currentTimeMillis();
				oc2.cSectorTime=System.currentTimeMillis();
				oc3.cSectorTime=System.currentTimeMillis();
				playerCar.currentRoundTimestamp=System.currentTimeMillis();
				
				playerCar.completeTime=System.currentTimeMillis();
				
				oc1.currentRoundTimestamp=System.currentTimeMillis();
				oc2.currentRoundTimestamp=System.currentTimeMillis();
				oc3.currentRoundTimestamp=System.currentTimeMillis();
			}
			if(start==startTimeStep*1){
				cache.snd.playGoStepSound();
			}
			if(start==startTimeStep*2){
				cache.snd.playGoStepSound();
			}
			if(start==startTimeStep*3){
				cache.snd.playGoSound();
			}
			if(start>startTimeStep*4){
				// The world advances a fixed 0.01 per drawn frame, so race speed follows the frame
				// rate.
				cache.w.advance(0.01F);
				solveCollisions();
				
				playerCar.update();
				oc1.update();
				oc2.update();
				oc3.update();
			}
		}
	}
	
	/**
	 * Counts update() calls since the race began; the start light and the HUD timers key off its
	 * multiples of startTimeStep.
	 */
	public int start=0,startTimeStep=50;
	
	public boolean isRunning=false;

	public void finishrace(){
		cache.snd.stopMotorSound();
		isRunning=false;
		// Final position is read once here; playerpos and the money fields are kept for the result
		// windows.
		playerpos=playerCar.getPosition(true);
		newTrackRecord=0;
		// A stored bestTime of 0 means no record yet, so any best lap replaces it; this also runs
		// for quick games.
		if(playerCar.bestRoundTimestamp<racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].bestTime||racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].bestTime==0){
			newTrackRecord=playerCar.bestRoundTimestamp;			
			racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].bestTime=newTrackRecord;
		}
		cache.quickwin.show();
		
		if(!cache.isQuickGame){
			boolean stageClear=true;
			moneyWin=0;
			// Only places 1 to 3 mark the race solved and pay the matching prize.
			if(playerpos<4){
				racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].solved=true;
				if(playerpos==1){moneyWin+=racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].price1st;}
				if(playerpos==2){moneyWin+=racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].price2nd;}
				if(playerpos==3){moneyWin+=racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].price3rd;}
				
				// Empty race slots are skipped; the stage counts as cleared only if every present
				// race is solved.
				for(int x=0;x<racedatas.stages[cache.viewport.r.cStage].races.length;x++){
					if(racedatas.stages[cache.viewport.r.cStage].races[x]!=null){
						if(!racedatas.stages[cache.viewport.r.cStage].races[x].solved){
							stageClear=false;
						}
					}
				}
				
				// An already solved stage cannot pay win1st again.
				if(racedatas.stages[cache.viewport.r.cStage].solved){stageClear=false;}
				if(stageClear){
					racedatas.stages[cache.viewport.r.cStage].solved=true;
					moneyWin+=racedatas.stages[cache.viewport.r.cStage].win1st;
				}
			}
			
			// Quick games leave money unchanged, but save() still runs to keep a new track record.
			cache.p.money+=moneyWin;
			
		}
		
		cache.s.save();

	}
	
	/**
	 * newTrackRecord stays 0 when the best lap did not beat the stored time.
	 */
	public int playerpos=0,moneyWin=0,tuneWin=0;
	public long newTrackRecord=0;
	
	@Override
	public void onDraw(Canvas c){
		
		paint.setTextSize(30.0F);
		
		if(cache.l.isLoading){
			cache.l.draw(c, paint);
		}else{
			if(cache.m.active){
				cache.m.redraw();
				
				menuTarget.right=(int)cache.resWidth;menuTarget.bottom=(int)cache.resHeight;
				c.drawBitmap(cache.m.drawn,menuSource,menuTarget, paint);
				
				// Frames are counted until the wall-clock second changes, then fps takes the
				// count.
				if(System.currentTimeMillis()/1000!=lastSecond){
					lastSecond=System.currentTimeMillis()/1000;
					fps=cfps;
					cfps=0;
				}else{
					cfps++;
				}
				
			}else{
				// Camera offset: moveX is the car's on-screen x, clamped so the view stays inside
				// the 1024 map. E.g. width 800, bezX 900: moveX 400, 400+900>1024, so moveX -=
				// 1024-900-400, giving 676, and the view spans map x 224 to 1024.
				moveX=cache.resWidth/2;
				moveY=cache.resHeight/2;
				
				if(moveX>playerCar.bezX){
					moveX=playerCar.bezX;
				}
				
				if(moveY>playerCar.bezY){
					moveY=playerCar.bezY;
				}
				
				if(moveX+playerCar.bezX>1024){
					moveX-=(1024-playerCar.bezX-cache.resWidth/2);
				}
				
				if(moveY+playerCar.bezY>1024){
					moveY-=(1024-playerCar.bezY-cache.resHeight/2);
				}
				
				
				paint.setColor(Color.WHITE);
				// Wraps to keep the counter small.
				cStep++;
				if(cStep>10000){cStep=0;}
				
				/**TRACK**/
				r.draw(c,paint);
				
				if(System.currentTimeMillis()/1000!=lastSecond){
					lastSecond=System.currentTimeMillis()/1000;
					fps=cfps;
					cfps=0;
				}else{
					cfps++;
				}
				
				paint.setTextAlign(Align.LEFT);
				
				/**CARS**/
				playerCar.draw(c,paint);
				oc1.draw(c,paint);
				oc2.draw(c,paint);
				oc3.draw(c,paint);
				
				/**DRAW UI's**/
				c.drawBitmap(cache.uiingame, cache.UIingame_left, leftbtn, paint);
				c.drawBitmap(cache.uiingame, cache.UIingame_right, rightbtn, paint);
				c.drawBitmap(cache.uiingame, cache.UIingame_backward, backTarget, paint);
				
				/**NOS**/
				if(cache.p.ccar.nitroLVL>0){
					// Green sprites when nosTimeready has passed, red otherwise; nothing is drawn
					// when the car has no nitro level.
					if(playerCar.nosTimeready<System.currentTimeMillis()){
						// Phases 0-2 show frame 1, 3-5 and 9-11 frame 2, 6-8 frame 3, giving a
						// 1-2-3-2 cycle of three frames each.
						if(cStep%12==0||cStep%12==1||cStep%12==2){
							c.drawBitmap(cache.uiingame, cache.UInos_green_1, nosbtn, paint);
						}
						
						if(cStep%12==3||cStep%12==4||cStep%12==5||cStep%12==9||cStep%12==10||cStep%12==11){
							c.drawBitmap(cache.uiingame, cache.UInos_green_2, nosbtn, paint);
						}
						if(cStep%12==6||cStep%12==7||cStep%12==8){
							c.drawBitmap(cache.uiingame, cache.UInos_green_3, nosbtn, paint);
						}
						
					}else{
						if(cStep%12==0||cStep%12==1||cStep%12==2){
							c.drawBitmap(cache.uiingame, cache.UInos_red_1, nosbtn, paint);
						}
						
						if(cStep%12==3||cStep%12==4||cStep%12==5||cStep%12==9||cStep%12==10||cStep%12==11){
							c.drawBitmap(cache.uiingame, cache.UInos_red_2, nosbtn, paint);
						}
						if(cStep%12==6||cStep%12==7||cStep%12==8){
							c.drawBitmap(cache.uiingame, cache.UInos_red_3, nosbtn, paint);
						}
					}
				}
				
				
				/**TOP MENU**/
				c.drawBitmap(cache.uiingame, cache.UIingameheader, topmenu, paint);
				paint.setTextSize(20);
				paint.setTextAlign(Align.LEFT);
				// Lap delta shown only in round races after a lap completes: green with a minus
				// when lastLastRoundTimestamp exceeds lastRoundTimestamp, red with a plus
				// otherwise.
				if(playerCar.lastLastRoundTimestamp>0&&racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType==R.string.RACETYPE_ROUND){
					skipper++;
					
					if(playerCar.lastLastRoundTimestamp>playerCar.lastRoundTimestamp){
						paint.setColor(Color.GREEN);
						c.drawText("-"+convertTimeStamp(playerCar.lastLastRoundTimestamp-playerCar.lastRoundTimestamp),cache.resWidth/2-150,20+20, paint);
					}else{
						paint.setColor(Color.RED);
						c.drawText("+"+convertTimeStamp(playerCar.lastRoundTimestamp-playerCar.lastLastRoundTimestamp),cache.resWidth/2-150,20+20, paint);
					}
					// After 122 frames the delta is cleared by zeroing lastLastRoundTimestamp,
					// which also ends the running lap clock shown below.
					if(skipper>120){
						playerCar.lastLastRoundTimestamp=0;
						skipper=-1;
					}
				}
				
				// Live position without finishing; the same value feeds the standings and the POS
				// line.
				int cPos=playerCar.getPosition(false);
				
				paint.setColor(Color.WHITE);
				
				// Standings appear from the moment the lights finish at startTimeStep*4.
				if(start>=startTimeStep*4){
					if(racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType==R.string.RACETYPE_ROUND){
						// The running lap time shows only while lastLastRoundTimestamp is
						// non-zero, the same window as the lap delta.
						if(playerCar.lastLastRoundTimestamp>0){
								c.drawText(convertTimeStamp(System.currentTimeMillis()-playerCar.currentRoundTimestamp),cache.resWidth/2-150,20, paint);
						}
					}else if  (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType==R.string.RACETYPE_RADAR){
						// Leading: player shown as 1 in white, and the opponent from
						// findNextPosition (1 to 3 maps to oc1 to oc3) as 2 in red.
						if (cPos==1){
							int ccPos=playerCar.findNextPosition();
							
							paint.setColor(Color.WHITE);
							c.drawText("1: "+playerCar.radar,cache.resWidth/2-150,20, paint);
							
							paint.setColor(Color.RED);
							if(ccPos==1){c.drawText("2: "+oc1.radar,cache.resWidth/2-150,40, paint);}
							if(ccPos==2){c.drawText("2: "+oc2.radar,cache.resWidth/2-150,40, paint);}
							if(ccPos==3){c.drawText("2: "+oc3.radar,cache.resWidth/2-150,40, paint);}
						}else {
							// Not leading: the opponent from findLastPosition shows in green as
							// cPos-1, the player below at cPos.
							int ccPos=playerCar.findLastPosition();
							paint.setColor(Color.GREEN);
							if(ccPos==1){c.drawText((cPos-1)+": "+oc1.radar,cache.resWidth/2-150,20, paint);}
							if(ccPos==2){c.drawText((cPos-1)+": "+oc2.radar,cache.resWidth/2-150,20, paint);}
							if(ccPos==3){c.drawText((cPos-1)+": "+oc3.radar,cache.resWidth/2-150,20, paint);}
							
							paint.setColor(Color.WHITE);
							c.drawText(cPos+": "+playerCar.radar,cache.resWidth/2-150,40, paint);
						}
					} else if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType==R.string.RACETYPE_SPEEDSECTOR) {
						if (cPos==1){
							int ccPos=playerCar.findNextPosition();
							
							paint.setColor(Color.WHITE);
							c.drawText("1: "+playerCar.sectorPoints,cache.resWidth/2-150,20, paint);
							
							paint.setColor(Color.RED);
							if(ccPos==1){c.drawText("2: "+oc1.sectorPoints,cache.resWidth/2-150,40, paint);}
							if(ccPos==2){c.drawText("2: "+oc2.sectorPoints,cache.resWidth/2-150,40, paint);}
							if(ccPos==3){c.drawText("2: "+oc3.sectorPoints,cache.resWidth/2-150,40, paint);}
						}else {
							int ccPos=playerCar.findLastPosition();
							paint.setColor(Color.GREEN);
							if(ccPos==1){c.drawText((cPos-1)+": "+oc1.sectorPoints,cache.resWidth/2-150,20, paint);}
							if(ccPos==2){c.drawText((cPos-1)+": "+oc2.sectorPoints,cache.resWidth/2-150,20, paint);}
							if(ccPos==3){c.drawText((cPos-1)+": "+oc3.sectorPoints,cache.resWidth/2-150,20, paint);}
							
							paint.setColor(Color.WHITE);
							c.drawText(cPos+": "+playerCar.sectorPoints,cache.resWidth/2-150,40, paint);
						}
					}else if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType==R.string.RACETYPE_FASTESTTIME){
						if (cPos==1){
							int ccPos=playerCar.findNextPosition();
							
							paint.setColor(Color.WHITE);
							c.drawText("1: "+convertTimeStamp(playerCar.bestRoundTimestamp),cache.resWidth/2-150,20, paint);
							
							paint.setColor(Color.RED);
							if(ccPos==1){c.drawText("2: "+convertTimeStamp(oc1.bestRoundTimestamp),cache.resWidth/2-150,40, paint);}
							if(ccPos==2){c.drawText("2: "+convertTimeStamp(oc2.bestRoundTimestamp),cache.resWidth/2-150,40, paint);}
							if(ccPos==3){c.drawText("2: "+convertTimeStamp(oc3.bestRoundTimestamp),cache.resWidth/2-150,40, paint);}
						}else{
							int ccPos=playerCar.findLastPosition();
							paint.setColor(Color.GREEN);
							if(ccPos==1){c.drawText((cPos-1)+": "+convertTimeStamp(oc1.bestRoundTimestamp),cache.resWidth/2-150,20, paint);}
							if(ccPos==2){c.drawText((cPos-1)+": "+convertTimeStamp(oc2.bestRoundTimestamp),cache.resWidth/2-150,20, paint);}
							if(ccPos==3){c.drawText((cPos-1)+": "+convertTimeStamp(oc3.bestRoundTimestamp),cache.resWidth/2-150,20, paint);}
							
							paint.setColor(Color.WHITE);
							c.drawText(cPos+": "+convertTimeStamp(playerCar.bestRoundTimestamp),cache.resWidth/2-150,40, paint);
						}
					}		
				}
				
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Align.RIGHT);
				
				c.drawText("LAP: "+playerCar.cRound+"/"+r.rounds,cache.resWidth/2+150,20, paint);
				c.drawText("POS: "+(cPos)+"/4",cache.resWidth/2+150,40, paint);
				
				// start 150-200 green, 100-149 yellow, 50-99 red, 0-49 black; beyond 200 no light
				// is drawn.
				if(start>=startTimeStep*3&&start<=startTimeStep*4){
					c.drawBitmap(cache.uiingame, cache.UIlight_green, ampel, paint);
				}else if(start>=startTimeStep*2&&start<=startTimeStep*4){
					c.drawBitmap(cache.uiingame, cache.UIlight_yellow, ampel, paint);
				}else if(start>=startTimeStep*1&&start<=startTimeStep*4){
					c.drawBitmap(cache.uiingame, cache.UIlight_red, ampel, paint);
				}else if(start>=startTimeStep*0&&start<=startTimeStep*4){
					c.drawBitmap(cache.uiingame, cache.UIlight_black, ampel, paint);
					
				}
				
				// flash the screen white once when cpChanged is set
				if(playerCar.cpChanged){
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					c.drawRect(0, 0, cache.resWidth, cache.resHeight, paint);
					// Clearing the flag limits the flash to a single frame.
					playerCar.cpChanged=false;
				}
				
				// update runs after drawing, so each frame shows the state from before this step.
				update();
				
				// Overlays are drawn last so they cover the race view.
				if(cache.paws.active){
					cache.paws.draw(c);
				}
				if(cache.quickwin.active){
					cache.quickwin.draw(c);
				}
				if(cache.racewin.active){
					cache.racewin.draw(c);
				}
				if(cache.prizewin.active){
					cache.prizewin.draw(c);
				}
			}
		}
		
		
	}
	
	// formats a duration in milliseconds as mm:ss:mmm
	public String convertTimeStamp(long ts){
		// ts/60000 is long division, so the floor is a no-op; minutes are padded to two digits,
		// and 100 or more show three.
		timeText=((int)(Math.floor(ts/60000)))+"";
		if(timeText.length()==1){timeText="0"+timeText;}
		timeText+=":";
		
		// The compound assignment casts the double back to long, leaving the remainder within the
		// minute.
		ts-=Math.floor(ts/60000)*60000;
		
		if(Math.floor(ts/1000)>=10){
			timeText+=((int)(Math.floor(ts/1000)))+":";
		}else{
			timeText+="0"+((int)(Math.floor(ts/1000)))+":";
		}
		
		ts-=Math.floor(ts/1000)*1000;
		
		// Milliseconds are padded to three digits; e.g. 83456 gives "01", then 23, then 456,
		// giving "01:23:456". The result is built in the shared timeText field, so each call
		// overwrites the last.
		if(ts>=100){
			timeText+=ts;
		}else if(ts>=10){
			timeText+="0"+ts;
		}else{
			timeText+="00"+ts;
		}
		
		return timeText; 
	}

}
