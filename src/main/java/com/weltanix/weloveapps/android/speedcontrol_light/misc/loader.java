/*
 * Loads the app's resources step by step, one step per frame, so that a progress screen can show
 * while shared state in cache is filled in. setLoading picks one of two fifteen-step sequences,
 * main menu or race, and resets the counter. Each draw() call first runs load() to do the next
 * step, then paints the loading background and a small car whose position tracks progress. Later
 * steps depend on earlier ones, and step 15 of either sequence clears isLoading.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.weltanix.weloveapps.android.speedcontrol_light.R;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.dialogue;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.input.mouse;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.car;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.oppcar;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.player;
import com.weltanix.weloveapps.android.speedcontrol_light.physics.world;

public class loader {
	/**
	 * Set true by setLoading and cleared only by step 15 of either sequence.
	 */
	public boolean isLoading=false;
	/**
	 * Number of the last step run. load() increments it before choosing a branch, so any value
	 * above 15 matches no branch and the call does nothing.
	 */
	public int cStep=0;
	public int type=0;
	public static final int LOADING_MAIN=0;
	public static final int LOADING_GAME=1;
	
	/**
	 * Destination rectangle for the progress car, overwritten by set() on every draw().
	 */
	public Rect loaderCarTarget= new Rect();
	
	/**
	 * The default of 30 applies only if draw() runs before any setLoading() call.
	 */
	private int maxSteps=30;
	
	/**
	 * Restarts at step 0, so the next load() runs step 1. maxSteps only scales the progress car in
	 * draw(), and both sequences set it to their 15 steps.
	 */
	public void setLoading(int type){
		this.type=type;
		this.isLoading=true;
	    this.cStep=0;
	    if (type==loader.LOADING_MAIN){
		    this.maxSteps=15;
		}
		if (type==loader.LOADING_GAME){
		    this.maxSteps=15;
		}
	}
	/**
	 * Runs one step per call, chosen by type and the newly incremented cStep, and stores its
	 * result in cache.
	 */
	public void load(){
		cStep++;
		// Branches are tested in order on each call. Main steps 9 (player) and 12 (sound) must
		// come before step 13, because the save loader writes into cache.p and cache.snd.
		if (this.type==loader.LOADING_MAIN && cStep==1){
			//Main Menu laden
			cache.mainmenu=BitmapFactory.decodeResource(cache.main.getResources(), R.drawable.main);
		}
		else if (this.type==loader.LOADING_MAIN && cStep==2){
			cache.dusts=BitmapFactory.decodeResource(cache.main.getResources(), R.drawable.dusts_exp);
			//Partikel
		}
		else if (this.type==loader.LOADING_MAIN && cStep==3){
			cache.paws= new dialogue(dialogue.TYPE_PAWS_BOX);				
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==4){ 
			cache.quickwin= new dialogue(dialogue.TYPE_QUICKRACE_PLACE);
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==5){
			cache.racewin= new dialogue(dialogue.TYPE_RACE_PLACE);
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==6){
			cache.prizewin= new dialogue(dialogue.TYPE_PRIZEWIN);
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==7){
			cache.askbox= new dialogue();
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==8){
			//Menü Hintergrund
			cache.menuBG=BitmapFactory.decodeResource(cache.main.getResources(), R.drawable.menubg);
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==9){
			//Player laden
			cache.p= new player();
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==10){
			//Font laden
			cache.tf=Typeface.createFromAsset(cache.main.getAssets(), "fonts/font.otf");
		}		
		else if (this.type==loader.LOADING_MAIN && cStep==11){
			//Menu erzeugen
			cache.m = new menu();
			// The touch listener is attached to the holder layout in the same step that creates
			// the menu.
			RelativeLayout holder = (RelativeLayout) cache.main.findViewById(R.id.holder);
			holder.setOnTouchListener(new mouse());
		}
		else if (this.type==loader.LOADING_MAIN && cStep==12){
			//Sound laden
			cache.snd = new sound();
		}
		else if (this.type==loader.LOADING_MAIN && cStep==13){
			//Game Save laden
			cache.s.load();
		}
		else if (this.type==loader.LOADING_MAIN && cStep==14){
			//Viewport laden
			cache.viewport.load();			
		}
		else if (this.type==loader.LOADING_MAIN && cStep==15){
			// Music starts only after the sound object exists (step 12) and the save has restored
			// msActive (step 13), which playGameBG checks.
			cache.snd.playGameBG();
			this.isLoading=false;
		}
		else if (this.type==loader.LOADING_GAME && this.cStep==1){
			//RacetrackColor Mask
			if (cache.racetrack!=null)cache.racetrack.recycle();
			// Any racetrack bitmap from an earlier race is recycled before it is replaced. The
			// stage and race indices come from cache.viewport.r, so they must be set before race
			// loading starts.
			cache.racetrack=racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].getRacetrack();
		}		
		else if (this.type==loader.LOADING_GAME && this.cStep==2){
			//RacetrackBlack Mask
			if (cache.racetrack_mask!=null)cache.racetrack_mask.recycle();
			// The mask follows the same recycle-then-replace pattern as the racetrack in step 1.
			cache.racetrack_mask=racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].getMask();
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==3){
			//Player Car laden
			cache.playercar=cache.p.ccar.getBitmap(cardatas.carData.SPRITE_SMALL);
		    // The player car object is created here but loaded only at step 13, after the world
		    // exists.
		    cache.viewport.playerCar = new car();
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==4){
			//Opp Car 1 laden
			cache.oppcar1=racedatas.stages[cache.viewport.r.cStage].opp1.getBitmap(cardatas.carData.SPRITE_SMALL);
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==5){
			//Opp Car 2 laden
			cache.oppcar2=racedatas.stages[cache.viewport.r.cStage].opp2.getBitmap(cardatas.carData.SPRITE_SMALL);
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==6){
			//Opp Car 3 laden
			cache.oppcar3=racedatas.stages[cache.viewport.r.cStage].opp3.getBitmap(cardatas.carData.SPRITE_SMALL);
		}	
		
		
		else if (this.type==loader.LOADING_GAME && this.cStep==7){
			//OppCar 1 erzeugen
			cache.viewport.oc1=new oppcar(1);
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==8){
			//OppCar 2 erzeugen
			cache.viewport.oc2=new oppcar(2);
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==9){
			//OppCar 3 erzeugen
			cache.viewport.oc3=new oppcar(3);
		}	
		else if (this.type==loader.LOADING_GAME && this.cStep==10){
			// Runs after all three opponents exist (steps 7 to 9) and before the world is built.
			cache.viewport.r.load();
		}
		else if (this.type==loader.LOADING_GAME && this.cStep==11){
			//Physics Engine erzeugen
			cache.w=new world();
		}
		else if (this.type==loader.LOADING_GAME && this.cStep==12){
			//Physics Engine erzeugen
			cache.viewport.r.createWorld();		
			// raceType and rounds are copied from the race data once the world exists.
			cache.viewport.r.raceType = racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType;
			cache.viewport.r.rounds = racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].rounds;
		}
		
		else if (this.type==loader.LOADING_GAME && this.cStep==13){
			//playerwagen laden
			cache.viewport.playerCar.load();
		}
		else if (this.type==loader.LOADING_GAME && this.cStep==14){
		    //opponents laden
			cache.viewport.oc1.load();
			// Steps 7 to 9 must have created all three opponents before they are loaded here.
			cache.viewport.oc2.load();
			cache.viewport.oc3.load();
		}
		else if (this.type==loader.LOADING_GAME && this.cStep==15){
			cache.viewport.start=0;	
			// The in-game UI bitmap is decoded on the first race only and kept for later races.
			if (cache.uiingame==null)cache.uiingame=BitmapFactory.decodeResource(cache.main.getResources(), R.drawable.uiingame_exp);
			this.isLoading=false;
			
		    //einen Physikschritt ausführen
		    cache.w.advance(0.01f);
		    // One physics step of 0.01 is advanced on the world from step 11, and each opponent is
		    // updated once before isRunning is set true.
		    cache.viewport.oc1.update();
		    cache.viewport.oc2.update();
		    cache.viewport.oc3.update();
		    
		    cache.viewport.isRunning=true;
		    // Race loading ends with all music and the engine loop stopped.
		    cache.snd.stopMusic();
		}
	}
	public void draw(Canvas c, Paint p){
		// Each frame advances loading by one step before drawing, so the car is placed for the
		// step just run. The loading bitmap is centred on the resWidth by resHeight screen.
		this.load();
		//Background
		c.drawBitmap(cache.loader,cache.resWidth/2f-cache.loader.getWidth()/2, cache.resHeight/2f-cache.loader.getHeight()/2, p);
		
		//Car Loader
		int startx=(int) (cache.resWidth/2f-cache.loader.getWidth()/2+16);
		// The car travels 233 px over maxSteps steps. With maxSteps 15, step 4 adds 233/15*4 ≈
		// 62.1, and the int compound assignment truncates that to 62.
		startx+=233f/this.maxSteps*this.cStep;
		// The car sits 16 px right of and 122 px below the loader bitmap's top-left corner, plus
		// its progress offset, and takes the size of the UIloadercar source rectangle.
		this.loaderCarTarget.set(startx, (int) (cache.resHeight/2f-cache.loader.getHeight()/2+122), startx+cache.UIloadercar.width(), (int) (cache.resHeight/2f-cache.loader.getHeight()/2+122+cache.UIloadercar.height()));
		// Draws the UIloadercar region of the uielements bitmap into the target rectangle.
		c.drawBitmap(cache.uielements, cache.UIloadercar, this.loaderCarTarget, p);
	}
}
