/*
 * Simulates and draws one computer-driven opponent car, keeping its physics state in six shared
 * slots of cache.w.vars starting at id*6. The constructor places the car at a start point picked
 * by opponent id, track and direction, and copies the stage's acceleration and top speed; load()
 * then seeds the slots from that position. In each frame update() either steers toward a waypoint
 * chosen by findNextWaypoint() and writes the new step and heading into the slots, or, while the
 * car is still being thrown after a crash, reads back its body's position and angle. It then
 * refreshes the sprite frame and counts checkpoints, sector records and laps. solveCollisions()
 * pushes the body out of overlaps and back inside the world bounds, and draw() paints dust and the
 * car relative to the player car.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.lib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

public class oppcar 
{
	/**
	 * Pixel range within which a faster opponent switches this car onto the alternate waypoint
	 * list in findNextWaypoint().
	 */
	public static final int distanceForAlternate = 100;
	/**
	 * Index offset added to the chosen primary waypoint when the previous frame left the car on
	 * the alternate route.
	 */
	public static final int distanceOptimization = 10;
	/**
	 * Side of one sprite frame and of the car's box, in pixels; getCenterX/Y add half of it
	 * (integer 24) to the top-left position.
	 */
	private final int w = 48;
	private final int h = 48;
	/**
	 * Speed gained per steering frame and lost per blocked probe in update(); the constructor
	 * replaces it with the stage's value for this opponent.
	 */
	private float accel = 1.0f;
	public float topSpeed = 10.0f;
	/**
	 * Field initializers run before the constructor body, so this starts at 10.0 whatever topSpeed
	 * the stage sets later; a crash sets it to 0 and update() raises it again by accel.
	 */
	private float cSpeed = this.topSpeed;
	/**
	 * Read only by load(), as the earlier point when it derives a starting heading.
	 */
	private float lastX = 0.0f;
	private float lastY = 0.0f;
	/**
	 * Top-left corner of the car in screen pixels; update() overwrites it each frame from the
	 * physics body, minus half the frame size.
	 */
	public float cPosX = 0f;
	public float cPosY = 0f;
	/**
	 * Sum of cSpeed sampled at each checkpoint crossing; load() clears it.
	 */
	public float radar = 0f;
	/**
	 * Heading in whole degrees, kept in 0..360 by update() and mapped to a sprite frame by
	 * resetTPA().
	 */
	public int way = 0;
	/**
	 * Index into r.wps where findNextWaypoint() starts its scan; set to shortestWP after a frame
	 * with no static-body hit, or by realRecalcRoute().
	 */
	public int cPoint = 0;
	public int alternateCPoint = 0;
	/**
	 * Sprite frame index 0..23 derived from way.
	 */
	private int tpa = 0;
	/**
	 * Running minimum for the waypoint searches; it is 9999 on entry to findNextWaypoint() because
	 * update() resets it after every steering frame.
	 */
	private double shortestDistance = 9999.0;
	private int shortestWP = 0;
	private int alternateShortestWP = 0;
	private int calculateWP = 0;
	private int alternateCalculateWP = 0;
	public boolean crashed = false;
	/**
	 * Steering angle in radians from the last steering frame; solveCollisions() reuses it to back
	 * the car out along that line.
	 */
	private double Winkel;
	/**
	 * Opponent number 1 to 3; it also serves as this car's index into cache.w.bods and picks its
	 * slot block in cache.w.vars.
	 */
	private int id = 0;
	/**
	 * update() steers only once the watched slots are below this value; see the condition there.
	 */
	public float settleThreshold = 1.0f;
	/**
	 * Set at the end of findNextWaypoint() and read twice: by update() right after, to choose the
	 * waypoint list, and by the next findNextWaypoint() call before it is cleared, to offset the
	 * primary target.
	 */
	private boolean isAlternate = false;
	public int cRound = 1;
	/**
	 * Checkpoints passed in the running lap; nextRound() sets it back to 0.
	 */
	public int cCheckpoint = 0;
	/**
	 * Lap durations in milliseconds; currentRoundTimestamp alone holds a wall-clock time, the
	 * start of the running lap.
	 */
	public long lastRoundTimestamp = 0;
	public long bestRoundTimestamp = 0;
	public long currentRoundTimestamp = System.currentTimeMillis();
	public long lastLastRoundTimestamp = 0;
	/**
	 * 25 points per sector record, plus 50 when a record gives this car every sector record;
	 * load() clears it.
	 */
	public int sectorPoints = 0;
	/**
	 * Wall-clock time of the last checkpoint crossing, the start of the sector being timed.
	 */
	public long cSectorTime = 0;
	/**
	 * Reused rectangles so draw() allocates none per frame: the frame in the sprite sheet, the car
	 * on screen and the dust on screen.
	 */
	private Rect source = new Rect();
	private Rect target = new Rect();
	private Rect dust_target = new Rect();
	/**
	 * Hits on bodies above index 3 counted across steering frames; any frame without such a hit
	 * clears it.
	 */
	private int trysToSolveStaticObjects = 0;
	
	/**
	 * Places the car at a start point picked by id (1 to 3), racetrack (1 to 10) and the race's
	 * otherWayRound flag; any other id or track leaves it at 0,0, and any other id also keeps the
	 * default accel and topSpeed. It reads cache.viewport.r, so the race must be set up before
	 * construction.
	 */
	public oppcar(int opponent)
	{
		this.id = opponent;
		
		if (this.id == 1)
		{
			// Reverse races start each opponent at a different spot on the same track.
			if(racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound)
			{
				if(cache.viewport.r.cRacetrack == 1) {this.cPosX = 758f; this.cPosY = 613f;}
				if(cache.viewport.r.cRacetrack == 2) {this.cPosX = 121f; this.cPosY = 292f;}
				if(cache.viewport.r.cRacetrack == 3) {this.cPosX = 876f; this.cPosY = 169f;}
				if(cache.viewport.r.cRacetrack == 4) {this.cPosX = 622f; this.cPosY = 79f;}
				if(cache.viewport.r.cRacetrack == 5) {this.cPosX = 218f; this.cPosY = 601f;}
				if(cache.viewport.r.cRacetrack == 6) {this.cPosX = 507f; this.cPosY = 88f;}
				if(cache.viewport.r.cRacetrack == 7) {this.cPosX = 287f; this.cPosY = 159f;}
				if(cache.viewport.r.cRacetrack == 8) {this.cPosX = 605f; this.cPosY = 173f;}
				if(cache.viewport.r.cRacetrack == 9) {this.cPosX = 725f; this.cPosY = 120f;}
				if(cache.viewport.r.cRacetrack == 10) {this.cPosX = 460f; this.cPosY = 99f;}
			}
			else
			{
				if(cache.viewport.r.cRacetrack == 1) {this.cPosX = 686f; this.cPosY = 451f;}
				if(cache.viewport.r.cRacetrack == 2) {this.cPosX = 92f; this.cPosY = 487f;}
				if(cache.viewport.r.cRacetrack == 3) {this.cPosX = 736f; this.cPosY = 165f;}
				if(cache.viewport.r.cRacetrack == 4) {this.cPosX = 421f; this.cPosY = 33f;}
				if(cache.viewport.r.cRacetrack == 5) {this.cPosX = 218f; this.cPosY = 705f;}
				if(cache.viewport.r.cRacetrack == 6) {this.cPosX = 641f; this.cPosY = 112f;}
				if(cache.viewport.r.cRacetrack == 7) {this.cPosX = 361f; this.cPosY = 87f;}
				if(cache.viewport.r.cRacetrack == 8) {this.cPosX = 502f; this.cPosY = 113f;}
				if(cache.viewport.r.cRacetrack == 9) {this.cPosX = 602f; this.cPosY = 192f;}
				if(cache.viewport.r.cRacetrack == 10) {this.cPosX = 555f; this.cPosY = 75f;}
			}
		}
		
		if (this.id == 2)
		{
			if(racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound)
			{
				if(cache.viewport.r.cRacetrack == 1) {this.cPosX = 758f; this.cPosY = 537f;}
				if(cache.viewport.r.cRacetrack == 2) {this.cPosX = 87f; this.cPosY = 396f;}
				if(cache.viewport.r.cRacetrack == 3) {this.cPosX = 801f; this.cPosY = 190f;}
				if(cache.viewport.r.cRacetrack == 4) {this.cPosX = 546f; this.cPosY = 24f;}
				if(cache.viewport.r.cRacetrack == 5) {this.cPosX = 177f; this.cPosY = 642f;}
				if(cache.viewport.r.cRacetrack == 6) {this.cPosX = 566f; this.cPosY = 125f;}
				if(cache.viewport.r.cRacetrack == 7) {this.cPosX = 301f; this.cPosY = 112f;}
				if(cache.viewport.r.cRacetrack == 8) {this.cPosX = 577f; this.cPosY = 123f;}
				if(cache.viewport.r.cRacetrack == 9) {this.cPosX = 690f; this.cPosY = 174f;}
				if(cache.viewport.r.cRacetrack == 10) {this.cPosX = 522f; this.cPosY = 141f;}
			}
			else
			{
				if(cache.viewport.r.cRacetrack == 1) {this.cPosX = 677f; this.cPosY = 521f;}
				if(cache.viewport.r.cRacetrack == 2) {this.cPosX = 144f; this.cPosY = 434f;}
				if(cache.viewport.r.cRacetrack == 3) {this.cPosX = 790f; this.cPosY = 135f;}
				if(cache.viewport.r.cRacetrack == 4) {this.cPosX = 491f; this.cPosY = 81f;}
				if(cache.viewport.r.cRacetrack == 5) {this.cPosX = 245f; this.cPosY = 641f;}
				if(cache.viewport.r.cRacetrack == 6) {this.cPosX = 602f; this.cPosY = 77f;}
				if(cache.viewport.r.cRacetrack == 7) {this.cPosX = 342f; this.cPosY = 135f;}
				if(cache.viewport.r.cRacetrack == 8) {this.cPosX = 534f; this.cPosY = 164f;}
				if(cache.viewport.r.cRacetrack == 9) {this.cPosX = 635f; this.cPosY = 137f;}
				if(cache.viewport.r.cRacetrack == 10) {this.cPosX = 555f; this.cPosY = 75f;}
			}
		}
		
		if (this.id == 3)
		{
			if(racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound)
			{
				if(cache.viewport.r.cRacetrack == 1) {this.cPosX = 677f; this.cPosY = 521f;}
				if(cache.viewport.r.cRacetrack == 2) {this.cPosX = 144f; this.cPosY = 434f;}
				if(cache.viewport.r.cRacetrack == 3) {this.cPosX = 790f; this.cPosY = 135f;}
				if(cache.viewport.r.cRacetrack == 4) {this.cPosX = 491f; this.cPosY = 81f;}
				if(cache.viewport.r.cRacetrack == 5) {this.cPosX = 245f; this.cPosY = 641f;}
				if(cache.viewport.r.cRacetrack == 6) {this.cPosX = 602f; this.cPosY = 77f;}
				if(cache.viewport.r.cRacetrack == 7) {this.cPosX = 342f; this.cPosY = 135f;}
				if(cache.viewport.r.cRacetrack == 8) {this.cPosX = 534f; this.cPosY = 164f;}
				if(cache.viewport.r.cRacetrack == 9) {this.cPosX = 635f; this.cPosY = 137f;}
				if(cache.viewport.r.cRacetrack == 10) {this.cPosX = 555f; this.cPosY = 75f;}
			}
			else
			{
				if(cache.viewport.r.cRacetrack == 1) {this.cPosX = 758f; this.cPosY = 537f;}
				if(cache.viewport.r.cRacetrack == 2) {this.cPosX = 87f; this.cPosY = 396f;}
				if(cache.viewport.r.cRacetrack == 3) {this.cPosX = 801f; this.cPosY = 190f;}
				if(cache.viewport.r.cRacetrack == 4) {this.cPosX = 546f; this.cPosY = 24f;}
				if(cache.viewport.r.cRacetrack == 5) {this.cPosX = 177f; this.cPosY = 642f;}
				if(cache.viewport.r.cRacetrack == 6) {this.cPosX = 566f; this.cPosY = 125f;}
				if(cache.viewport.r.cRacetrack == 7) {this.cPosX = 301f; this.cPosY = 112f;}
				if(cache.viewport.r.cRacetrack == 8) {this.cPosX = 577f; this.cPosY = 123f;}
				if(cache.viewport.r.cRacetrack == 9) {this.cPosX = 690f; this.cPosY = 174f;}
				if(cache.viewport.r.cRacetrack == 10) {this.cPosX = 522f; this.cPosY = 141f;}
			}
		}
		
		// Each opponent slot has its own stage entry, opp1, opp2 or opp3, supplying accel and
		// topSpeed.
		if (this.id == 1)
		{
			this.accel = racedatas.stages[cache.viewport.r.cStage].opp1.accel;
			this.topSpeed = racedatas.stages[cache.viewport.r.cStage].opp1.topSpeed;
		}
		if (this.id == 2)
		{
			this.accel = racedatas.stages[cache.viewport.r.cStage].opp2.accel;
			this.topSpeed = racedatas.stages[cache.viewport.r.cStage].opp2.topSpeed;
		}
		if (this.id == 3)
		{
			this.accel = racedatas.stages[cache.viewport.r.cStage].opp3.accel;
			this.topSpeed = racedatas.stages[cache.viewport.r.cStage].opp3.topSpeed;
			this.settleThreshold = 1.0f;
		}
		
		// way is still 0 here, so resetTPA() picks tpa 12 and the source rect becomes column 0,
		// row 2 of the sheet: (0, 96, 48, 144).
		resetTPA();
		resetSourceRect(source);
	}
	
    /**
     * Centre in screen pixels: top-left plus 24, since w / 2 is integer division.
     */
    public double getCenterX() {
        return (this.cPosX + w / 2);
    }

    public double getCenterY() {
        return (this.cPosY + h / 2);
    }
	
	/**
	 * Seeds this car's six slots from its screen position: slots 0 and 2 take the position in sim
	 * units, slots 1, 3 and 5 are zeroed and slot 4 takes the negated heading. The local Winkel
	 * shadows the field, so the field keeps its value. Needs the world's vars array and the map to
	 * exist, and should run before the first update().
	 */
	public void load()
	{
		// Heading from (lastX, lastY) to the current top-left position, via atan2.
		double Winkel = Math.atan2((this.cPosY) - (this.lastY), (this.cPosX) - (this.lastX));
		
		cache.w.vars[this.id*6 + 0] = cache.viewport.map.screenToSimX((int)(this.cPosX));
		cache.w.vars[this.id*6 + 1] = 0.0d;
		cache.w.vars[this.id*6 + 2] = cache.viewport.map.screenToSimY((int)(this.cPosY));
		cache.w.vars[this.id*6 + 3] = 0.0d;
		cache.w.vars[this.id*6 + 4] = -Winkel;
		cache.w.vars[this.id*6 + 5] = 0.0d;
		
		// Clears the per-race tallies so a fresh load starts them from zero.
		radar = 0f;
		sectorPoints = 0;
	}
	
	/**
	 * Draws relative to the player car: every position is shifted by playerCar.bezX/bezY and the
	 * viewport's moveX/moveY, so target is in view pixels. Dust appears only while cSpeed is above
	 * 0, which excludes crash frames because update() zeros cSpeed then.
	 */
	public void draw(Canvas c, Paint p)
	{
		target.set(	(int)((this.cPosX)-cache.viewport.playerCar.bezX+cache.viewport.moveX), 
					(int)((this.cPosY)-cache.viewport.playerCar.bezY+cache.viewport.moveY), 
					(int)((this.cPosX)-cache.viewport.playerCar.bezX+cache.viewport.moveX+w), 
					(int)((this.cPosY)-cache.viewport.playerCar.bezY+cache.viewport.moveY+h) );
		
		if (this.cSpeed > 0f)
		{
			// Dust
			double asx, asy;
			// Degrees to radians; the dust centre sits 30 px (half of 48 plus 6) behind the car
			// along its heading. For way 0, asx is 0 and asy is -30, so top moves 30 px down.
			double radians = (2*Math.PI)*way / 360d;
			asx = Math.sin(radians) * ((-w/2)-6);
			asy = Math.cos(radians) * ((-w/2)-6);
			
			dust_target.left = target.centerX() - cache.nos1_dust.width()/2;
			dust_target.left += (int)asx;
			dust_target.right = dust_target.left + cache.nos1_dust.width();
			dust_target.top = target.centerY() - cache.nos1_dust.height()/2;
			dust_target.top -= (int)asy;
			dust_target.bottom = dust_target.top + cache.nos1_dust.height();
			
			// save/restore keep the rotation from reaching the car bitmap drawn afterwards.
			c.save();
			Matrix orig = c.getMatrix();
			// setTranslate(0,0) replaces the copied matrix with a plain identity, so the dust
			// image turns by way + 180 about its own centre in canvas coordinates.
			orig.setTranslate(0f, 0f);
			orig.postRotate(this.way+180, dust_target.left + dust_target.width()/2, dust_target.top + dust_target.height()/2);
			c.setMatrix(orig);

			// Four animation frames cycled by cStep modulo 4; the SUV and snow flags are tested
			// separately, so both sets are drawn if both are set.
			if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].isSUV)
			{
				if (cache.viewport.cStep%4 == 0) c.drawBitmap(cache.dusts, cache.sand1_dust, dust_target, p);
				if (cache.viewport.cStep%4 == 1) c.drawBitmap(cache.dusts, cache.sand2_dust, dust_target, p);
				if (cache.viewport.cStep%4 == 2) c.drawBitmap(cache.dusts, cache.sand3_dust, dust_target, p);
				if (cache.viewport.cStep%4 == 3) c.drawBitmap(cache.dusts, cache.sand4_dust, dust_target, p);
			}
			if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].isSnow)
			{
				if (cache.viewport.cStep%4 == 0) c.drawBitmap(cache.dusts, cache.snow1_dust, dust_target, p);
				if (cache.viewport.cStep%4 == 1) c.drawBitmap(cache.dusts, cache.snow2_dust, dust_target, p);
				if (cache.viewport.cStep%4 == 2) c.drawBitmap(cache.dusts, cache.snow3_dust, dust_target, p);
				if (cache.viewport.cStep%4 == 3) c.drawBitmap(cache.dusts, cache.snow4_dust, dust_target, p);
			}
			c.restore();
		}
		
		// One sprite sheet per opponent; source holds the frame chosen by resetSourceRect().
		if (id == 1) c.drawBitmap(cache.oppcar1, source, target, p);
		if (id == 2) c.drawBitmap(cache.oppcar2, source, target, p);
		if (id == 3) c.drawBitmap(cache.oppcar3, source, target, p);
	}
	
	/**
	 * Advances one frame. In a steering frame it accelerates, picks a waypoint, aims at it, probes
	 * the next step against every other body and shortens it on a hit, then writes step and
	 * heading into the slots. In a crash frame it reads position and angle back from the body and
	 * zeroes the speed. Both cases then refresh the sprite frame and test the next checkpoint.
	 */
	public void update() 
	{
		// Java binds && tighter than ||, so this reads: slot 5 is below settleThreshold AND (not
		// crashed, OR crashed with slots 1 and 3 also below settleThreshold). A crashed car
		// therefore steers again only once its x and y steps and slot 5 have all settled below
		// settleThreshold; until then the else branch lets the physics carry it.
		if (Math.abs(cache.w.vars[this.id*6 + 5]) < this.settleThreshold && ((Math.abs(cache.w.vars[this.id*6 + 3]) < this.settleThreshold) && (Math.abs(cache.w.vars[this.id*6 + 1]) < this.settleThreshold) && this.crashed || !crashed))
		{		
			// Adds accel only if the whole increment fits under topSpeed: with cSpeed 9.5, accel 1
			// and topSpeed 10 the sum 10.5 is too large, so speed stays at 9.5.
			if (this.cSpeed+this.accel <= this.topSpeed) this.cSpeed += this.accel;
			
			this.crashed = false;
			
			// Must run before the aim below, since it sets shortestWP, alternateShortestWP and
			// isAlternate.
			findNextWaypoint();
			
			if (isAlternate)
				Winkel = Math.atan2((cache.viewport.r.alternateWps[alternateShortestWP].y) - (this.getCenterY()), (cache.viewport.r.alternateWps[alternateShortestWP].x) - (this.getCenterX()));
			else
				Winkel = Math.atan2((cache.viewport.r.wps[shortestWP].y) - (this.getCenterY()), (cache.viewport.r.wps[shortestWP].x) - (this.getCenterX()));
			
			// A quarter turn makes sin give the x part and cos the negated y part of the target
			// direction: a target straight right (atan2 0) gives Winkel π/2, asx = cSpeed, asy =
			// 0; a target straight below on screen (atan2 π/2) gives Winkel π, asx = 0, asy =
			// -cSpeed.
			Winkel += Math.PI / 2;
					
			double asx = Math.sin(Winkel) * this.cSpeed;
			double asy = Math.cos(Winkel) * this.cSpeed;
			
			// Position comes from the body before this frame's step applies, minus half the frame
			// so cPos stays the top-left corner.
			this.cPosX = cache.viewport.map.simToScreenX(cache.w.bods[this.id].x)-w/2;
			this.cPosY = cache.viewport.map.simToScreenY(cache.w.bods[this.id].y)-h/2;
			
			boolean problemWithWallFound = false;
			
			// The budget of 15 tries is shared by all bodies in this frame, not counted per body.
			int trys = 0;
			for( int x = 0; x < cache.w.bods.length; x++)
	        {
	        	if (x!=this.id)
	        	{
	        		// Probes the point one step ahead, subtracting the y step as solveCollisions()
	        		// does; the third argument is true for bodies above index 3.
	        		while(		cache.w.bods[x].contains(cache.w.bods[this.id].x+asx, 
	        						cache.w.bods[this.id].y-asy,
	        						(x>3)
	        				  	)
	                    		&& trys < 15
	                		)
	        		{
	        			// A hit on a body above index 3 never slows the car: it reroutes to the
	        			// nearest sampled waypoint and leaves only the while loop, so the for loop
	        			// goes on to the next body.
	        			if (x > 3)
	        			{
	        				// The test comes before the increment, so the jump first happens once
	        				// five earlier hits have been counted with no clear frame between;
	        				// several hits in one frame each count. The jump uses the old cPoint,
	        				// before the reroute below replaces it, and sets slots and body
	        				// together.
	        				if (trysToSolveStaticObjects >= 5)
	        				{
	        					cache.w.vars[this.id*6 + 0] = cache.viewport.map.screenToSimX(cache.viewport.r.wps[cPoint].x);
		        				cache.w.vars[this.id*6 + 2] = cache.viewport.map.screenToSimY(cache.viewport.r.wps[cPoint].y);
		        				cache.w.bods[this.id].x = cache.w.vars[this.id*6 + 0];
	        					cache.w.bods[this.id].y = cache.w.vars[this.id*6 + 2];	
	        				}
	        				trysToSolveStaticObjects++;
	        				realRecalcRoute();
	        				problemWithWallFound = true;
	        				break;
	        			}
	        			
	        			// Other bodies cost one accel per try until the probe is clear or the
	        			// floor of 5 is hit; at the floor the step keeps its last value, e.g.
	        			// cSpeed 5.5 and accel 1 give 4.5, clamped to 5, while asx and asy still
	        			// hold the 5.5 step.
	        			this.cSpeed -= this.accel;
	        			if (this.cSpeed < 5f)
	        			{
	        				this.cSpeed = 5f;
	        				break;
	        			}
	        			asx = Math.sin(Winkel) * this.cSpeed;
	        			asy = Math.cos(Winkel) * this.cSpeed;
	        			trys++;
	        		}
	        		
	        	}
	        }
			
			// The counter resets only in a frame with no hit on a body above index 3, so the five
			// must be consecutive frames. After a reroute cPoint and alternateCPoint keep the
			// waypoints realRecalcRoute chose.
			if (!problemWithWallFound)
			{
				trysToSolveStaticObjects = 0;
				this.cPoint = shortestWP;
				this.alternateCPoint = alternateShortestWP;
			}
			
			// Slots 1 and 3 take the step and slot 4 the negated steering angle; slot 5 is zeroed
			// here and read by the settle test of the next frame.
			cache.w.vars[this.id*6 + 1] = asx;
			cache.w.vars[this.id*6 + 3] = asy;
			cache.w.vars[this.id*6 + 5] = 0.0d;
			cache.w.vars[this.id*6 + 4] = -Winkel;
			
			// Winkel lies between -π/2 and 3π/2, so way starts between -90 and 270 before
			// wrapping; e.g. -45 becomes 315. Exactly 360 is kept, and resetTPA() maps it like 0.
			this.way = (int)(Winkel * 180d / Math.PI);
			while (this.way > 360) this.way -= 360;
			while (this.way < 0) this.way += 360;
			
			// Restores the start value of the search for the next findNextWaypoint() call.
			shortestDistance = 9999;
		}
		else
		{
			// No steering here: the car follows its physics body and shows the body's angle,
			// negated to match the sign written to slot 4.
			this.cPosX = cache.viewport.map.simToScreenX(cache.w.bods[this.id].x)-w/2;
			this.cPosY = cache.viewport.map.simToScreenY(cache.w.bods[this.id].y)-h/2;
			
			this.way = (int)(cache.w.bods[this.id].angle * 180d / Math.PI);
			this.way *= -1;
			while (this.way > 360) this.way -= 360;
			while (this.way < 0) this.way += 360;
			
			this.crashed = true;
			// Zero speed also hides the dust in draw() and makes acceleration restart from 0 once
			// the car settles.
			this.cSpeed = 0f;
		}
		
		// The frame follows the way value just set in either branch.
		resetTPA();
		this.resetSourceRect(source);
		
		// Reverse races run the checkpoints from the end of the array: last, second last, then
		// index 0 to close a three-checkpoint lap, or index 1 and then index 0 with four. Any
		// length other than 3 takes the four-checkpoint path. The tests run in sequence, so a
		// centre inside two checkpoints can pass both in one frame.
		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound)
		{
			// Sector time is now minus cSectorTime; a bestSectorTimes entry of 0 counts as no
			// record. The record arrays sit on r, so a record here competes with every car that
			// writes them.
			if (this.cCheckpoint == 0 && cache.viewport.r.checkpoints[cache.viewport.r.checkpoints.length-1].contains(this.getCenterX(), this.getCenterY()))
			{	
				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[0] || cache.viewport.r.bestSectorTimes[0] == 0l)
				{
					cache.viewport.r.bestSectorTimes[0] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[0] = (short)this.id;
					
					this.sectorPoints += 25;
					
					if (cache.viewport.r.checkpoints.length == 3)
					{
						// The bonus needs this car to hold every sector record: indices 0 to 2
						// with three checkpoints, 0 to 3 with four.
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
					else
					{	
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
				}
				
				
				// cSectorTime is reset whether or not a record was set, so the next sector is
				// timed from this crossing.
				this.cCheckpoint++;
				this.radar += this.cSpeed;
				this.cSectorTime = System.currentTimeMillis();
			}
			
			if (this.cCheckpoint == 1 && cache.viewport.r.checkpoints[cache.viewport.r.checkpoints.length-2].contains(this.getCenterX(), this.getCenterY()))
			{	
				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[1] || cache.viewport.r.bestSectorTimes[1] == 0l)
				{
					cache.viewport.r.bestSectorTimes[1] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[1] = (short)this.id;
					
					this.sectorPoints += 25;
					
					if (cache.viewport.r.checkpoints.length == 3)
					{
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
					else
					{	
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
				}
					
				
				this.cCheckpoint++;
				this.radar += this.cSpeed;
				this.cSectorTime = System.currentTimeMillis();
			}
			
			
			// With three checkpoints the third sector ends at index 0, and nextRound() closes the
			// lap and sets cCheckpoint back to 0.
			if (cache.viewport.r.checkpoints.length == 3)
			{
				if (this.cCheckpoint == 2 && cache.viewport.r.checkpoints[0].contains(this.getCenterX(), this.getCenterY()))
				{
					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0l)
					{
						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = (short)this.id;
						
						this.sectorPoints += 25;
						
						if (cache.viewport.r.checkpoints.length == 3)
						{
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
						else
						{	
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
					}
					
					nextRound();
					this.radar += this.cSpeed;
					this.cSectorTime = System.currentTimeMillis();
				}
			}
			else
			{
				// With four checkpoints length-3 is index 1, the third in reverse order; index 0
				// then ends the fourth sector and the lap.
				if (this.cCheckpoint == 2 && cache.viewport.r.checkpoints[cache.viewport.r.checkpoints.length-3].contains(this.getCenterX(), this.getCenterY()))
				{
					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0l)
					{
						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = (short)this.id;
						
						this.sectorPoints += 25;
						
						if (cache.viewport.r.checkpoints.length == 3)
						{
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
						else
						{	
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
					}
						
					
					this.cCheckpoint++;
					this.cSectorTime = System.currentTimeMillis();
					this.radar += this.cSpeed;
				}
				
				if (this.cCheckpoint == 3 && cache.viewport.r.checkpoints[0].contains(this.getCenterX(), this.getCenterY()))
				{
					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[3] || cache.viewport.r.bestSectorTimes[3] == 0l)
					{
						cache.viewport.r.bestSectorTimes[3] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[3] = (short)this.id;
						
						this.sectorPoints += 25;
						
						if (cache.viewport.r.checkpoints.length == 3)
						{
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
						else
						{	
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
					}
						
					this.radar += this.cSpeed;
					
					nextRound();
					this.cSectorTime = System.currentTimeMillis();
				}
			}
		}
		else
		{
			// Forward races pass checkpoints 1 and 2, then index 0 closes a three-checkpoint lap,
			// or index 3 and then index 0 close a four-checkpoint lap; scoring matches the reverse
			// case.
			if (this.cCheckpoint == 0 && cache.viewport.r.checkpoints[1].contains(this.getCenterX(), this.getCenterY()))
			{
				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[0] || cache.viewport.r.bestSectorTimes[0] == 0l)
				{
					cache.viewport.r.bestSectorTimes[0] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[0] = (short)this.id;
					
					this.sectorPoints += 25;
					
					if (cache.viewport.r.checkpoints.length == 3)
					{
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
					else
					{	
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
				}
					
				
				this.cCheckpoint++;
				this.radar += this.cSpeed;
				this.cSectorTime = System.currentTimeMillis();
			}
			
			if (this.cCheckpoint == 1 && cache.viewport.r.checkpoints[2].contains(this.getCenterX(), this.getCenterY()))
			{
				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[1] || cache.viewport.r.bestSectorTimes[1] == 0l)
				{
					cache.viewport.r.bestSectorTimes[1] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[1] = (short)this.id;
					
					this.sectorPoints += 25;
					
					if (cache.viewport.r.checkpoints.length == 3)
					{
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
					else
					{	
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
							this.sectorPoints += 50;
					}
				}
					
					
				this.radar += this.cSpeed;
				this.cCheckpoint++;
				this.cSectorTime = System.currentTimeMillis();
			}
			
			
			if (cache.viewport.r.checkpoints.length == 3)
			{
				if (this.cCheckpoint == 2 && cache.viewport.r.checkpoints[0].contains(this.getCenterX(), this.getCenterY()))
				{
					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0l)
					{
						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = (short)this.id;
						
						this.sectorPoints += 25;
						
						if (cache.viewport.r.checkpoints.length == 3)
						{
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
						else
						{	
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
					}
						
						
					this.radar += this.cSpeed;
					this.cSectorTime = System.currentTimeMillis();
					nextRound();
				}
			}
			else
			{
				// Four checkpoints forward: index 3 ends the third sector, and the lap waits for
				// index 0.
				if (this.cCheckpoint == 2 && cache.viewport.r.checkpoints[3].contains(this.getCenterX(), this.getCenterY()))
				{
					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0l)
					{
						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = (short)this.id;
						
						this.sectorPoints += 25;
						
						if (cache.viewport.r.checkpoints.length == 3)
						{
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
						else
						{	
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
					}
						
					this.radar += this.cSpeed;
					
					this.cCheckpoint++;
					this.cSectorTime = System.currentTimeMillis();
				}
				
				// Index 0 ends the fourth sector; nextRound() closes the lap.
				if (this.cCheckpoint == 3 && cache.viewport.r.checkpoints[0].contains(this.getCenterX(), this.getCenterY()))
				{
					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[3] || cache.viewport.r.bestSectorTimes[3] == 0l)
					{
						cache.viewport.r.bestSectorTimes[3] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[3] = (short)this.id;
						
						this.sectorPoints += 25;
						
						if (cache.viewport.r.checkpoints.length == 3)
						{
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
						else
						{	
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2] && cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == this.id)
								this.sectorPoints += 50;
						}
					}
						
						
					this.radar += this.cSpeed;	
					nextRound();
					
					this.cSectorTime = System.currentTimeMillis();
				}
			}
		}
	}
	
	/**
	 * Moves the body back out of each other body it overlaps, then inside the world bounds. It
	 * backs along the reverse of the last steering angle in steps of 1% of the speed, raised first
	 * to at least 5; e.g. cSpeed 10 and Winkel π/2 move x by -0.1 sim units per pass. Slots 0 and
	 * 2 and the body position change together, so each contains() test sees the new point, and
	 * each while loop ends only once the point is clear.
	 */
	public void solveCollisions()
	{
		if (this.cSpeed < 5f) this.cSpeed = 5f;
		double asx, asy;	
		asx = Math.sin(Winkel) * this.cSpeed * (-1);
		asy = Math.cos(Winkel) * this.cSpeed * (-1);
		
		for(int x=0; x<cache.w.bods.length; x++)
        {
			if(this.id!=x)
			{	
				while(cache.w.bods[x].contains(cache.w.bods[this.id].x, cache.w.bods[this.id].y, (x>3)))
				{	
					cache.w.vars[this.id*6 + 0] += (0.01f) * asx;							
					cache.w.vars[this.id*6 + 2] -= (0.01f) * asy;
					
					cache.w.bods[this.id].x = cache.w.vars[this.id*6 + 0];
					cache.w.bods[this.id].y = cache.w.vars[this.id*6 + 2];
				}
			}
        }
		
		// Keeps the body 0.2 sim units inside each edge, stepping 0.1 at a time and zeroing the
		// step slot on that axis; top is the larger y, so it is pushed down, and bottom up.
		while (cache.w.bods[this.id].y + 0.2 >= cache.w.m_Top)
		{
			cache.w.vars[this.id*6 + 2] -= 0.1;
			cache.w.vars[this.id*6 + 3] = 0f;
			cache.w.bods[this.id].y = cache.w.vars[this.id*6 + 2];
		}
		while (cache.w.bods[this.id].y - 0.2 <= cache.w.m_Bottom)
		{	
			cache.w.vars[this.id*6 + 2] += 0.1;
			cache.w.vars[this.id*6 + 3] = 0f;
			cache.w.bods[this.id].y = cache.w.vars[this.id*6 + 2];
		}
		while (cache.w.bods[this.id].x - 0.2 <= cache.w.m_Left)
		{	
			cache.w.vars[this.id*6 + 0] += 0.1;
			cache.w.vars[this.id*6 + 1] = 0f;
			cache.w.bods[this.id].x = cache.w.vars[this.id*6 + 0];
		}
		while (cache.w.bods[this.id].x + 0.2 >= cache.w.m_Right)
		{	
			cache.w.vars[this.id*6 + 0] -= 0.1;
			cache.w.vars[this.id*6 + 1] = 0f;
			cache.w.bods[this.id].x = cache.w.vars[this.id*6 + 0];
		}
	}
	/**
	 * Closes a lap: resets the checkpoint count, increments the round, clears viewport.skipper and
	 * shifts the lap times. lastRoundTimestamp becomes the lap duration measured from
	 * currentRoundTimestamp, and bestRoundTimestamp keeps the smallest, 0 meaning none yet; laps
	 * of 62000 then 58000 ms leave best at 58000.
	 */
	private void nextRound()
	{
		this.cCheckpoint = 0;
		this.cRound++;
		cache.viewport.skipper = 0;
		
		this.lastLastRoundTimestamp = lastRoundTimestamp;
		this.lastRoundTimestamp = System.currentTimeMillis() - currentRoundTimestamp;
		if(this.bestRoundTimestamp == 0 || this.lastRoundTimestamp < this.bestRoundTimestamp) this.bestRoundTimestamp = this.lastRoundTimestamp;
		this.currentRoundTimestamp = System.currentTimeMillis();
	}
	
	/**
	 * Finds the nearest waypoint of each list by sampling every 30th index from 0, e.g. 0, 30, 60
	 * and 90 for 100 waypoints, and stores the winners in cPoint and alternateCPoint; an empty
	 * list leaves its point unchanged. shortestDistance is left at the alternate minimum, and
	 * update() resets it at the end of the frame.
	 */
	private void realRecalcRoute()
	{
		this.shortestDistance = 99999;
		
		double d;
        for (int x = 0; x < cache.viewport.r.wps.length; x += 30)
        {
        	d = getDistance(cache.viewport.r.wps[x].x,cache.viewport.r.wps[x].y);
        	if (d < shortestDistance)
        	{
        		this.shortestDistance = d;
        		this.cPoint = x;
        	}
        }
        
        this.shortestDistance = 99999;
    
        for (int x = 0; x < cache.viewport.r.alternateWps.length; x += 30)
        {
        	d = getDistance(cache.viewport.r.alternateWps[x].x,cache.viewport.r.alternateWps[x].y);
        	if (d < shortestDistance)
        	{
        		this.shortestDistance = d;
        		this.alternateCPoint = x;
        	}
        }
	}
	
	/**
	 * Scans seven candidates, cPoint and the next six at steps of 30 (0 to 180 ahead), backwards
	 * when otherWayRound, wrapping once around the list; e.g. cPoint 950 of 1000 forward gives
	 * 950, 980, 10, 40, 70, 100, 130. It keeps the nearest candidate at least cSpeed away, so a
	 * waypoint within one step is skipped, and with no such candidate the previous shortestWP
	 * stays. The alternate list is handled the same way before isAlternate is decided for this
	 * frame.
	 */
	private void findNextWaypoint()
	{
		 this.calculateWP = cPoint;
         
         // Find the next waypoint in driving direction
        if(racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound)
        {
    		for (int x = cPoint; x > cPoint-200; x -= 30)
            {
        		calculateWP = x;
        		if(calculateWP >= cache.viewport.r.wps.length) calculateWP -= cache.viewport.r.wps.length;
				if(calculateWP < 0) calculateWP += cache.viewport.r.wps.length;
        		
        		double d = getDistance(cache.viewport.r.wps[calculateWP].x,cache.viewport.r.wps[calculateWP].y);
            	if (d >= cSpeed && d < shortestDistance)
            	{
            		shortestDistance = d;
            		this.shortestWP = calculateWP;
            		// isAlternate here still holds the previous frame's decision; the offset of 10
            		// is added after the distance test, so the target can lie beyond the measured
            		// candidate, and it is wrapped once.
            		if(isAlternate) this.shortestWP += oppcar.distanceOptimization;
            		if(this.shortestWP >= cache.viewport.r.wps.length) this.shortestWP -= cache.viewport.r.wps.length;
            	}
            }
        }
        else
        {
    		for (int x = cPoint; x < cPoint+200; x += 30)
            {
        		calculateWP = x;
        		if(calculateWP >= cache.viewport.r.wps.length) calculateWP -= cache.viewport.r.wps.length;
				if(calculateWP < 0) calculateWP += cache.viewport.r.wps.length;
        		
        		double d = getDistance(cache.viewport.r.wps[calculateWP].x,cache.viewport.r.wps[calculateWP].y);
            	if (d >= cSpeed && d < shortestDistance)
            	{
            		shortestDistance = d;
            		this.shortestWP = calculateWP;
            		if(isAlternate) this.shortestWP += oppcar.distanceOptimization;
            		if(this.shortestWP >= cache.viewport.r.wps.length) this.shortestWP -= cache.viewport.r.wps.length;
            	}
            }
        }
    	
		// Cleared so the decision below starts fresh; the alternate scan itself does not read the
		// flag.
		isAlternate = false;
    	
    	// Now do the same for alternate wps
        
    	shortestDistance = 9999.0;
        // The minimum was set back to 9999 just above, so this scan does not inherit the primary
        // result.
        this.alternateCalculateWP = alternateCPoint;
        if(racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound)
        {
    		for (int x = alternateCPoint; x > alternateCPoint-200; x -= 30)
            {
        		alternateCalculateWP = x;
        		if(alternateCalculateWP >= cache.viewport.r.alternateWps.length) alternateCalculateWP -= cache.viewport.r.alternateWps.length;
				if(alternateCalculateWP < 0) alternateCalculateWP += cache.viewport.r.alternateWps.length;
				
				double d = getDistance(cache.viewport.r.alternateWps[alternateCalculateWP].x,cache.viewport.r.alternateWps[alternateCalculateWP].y);
            	if (d >= cSpeed && d < shortestDistance)
            	{
            		shortestDistance = d;
            		alternateShortestWP = alternateCalculateWP;
            	}
            }
        }
        else
        {
    		for (int x = alternateCPoint; x < alternateCPoint+200; x += 30)
            {
        		alternateCalculateWP = x;
        		if(alternateCalculateWP >= cache.viewport.r.alternateWps.length) alternateCalculateWP -= cache.viewport.r.alternateWps.length;
				if(alternateCalculateWP < 0) alternateCalculateWP += cache.viewport.r.alternateWps.length;
				
				double d = getDistance(cache.viewport.r.alternateWps[alternateCalculateWP].x,cache.viewport.r.alternateWps[alternateCalculateWP].y);
            	if (d >= cSpeed && d < shortestDistance)
            	{
            		shortestDistance = d;
            		alternateShortestWP = alternateCalculateWP;
            	}
            }
    	 }
		 isAlternate = false;
		
        
         //Simple Detection if a car should drive over the alternate waypoints
		
		if(this.id == 1)
		{
			// Use the alternate list when this car is faster than another opponent and within 100
			// px of it; the distance runs from this car's centre to the other car's top-left
			// corner, truncated to int. Reads viewport.oc1 to oc3, so all three opponents must
			// exist.
			if( (cSpeed > cache.viewport.oc2.cSpeed && this.getDistance((int)cache.viewport.oc2.cPosX, (int)cache.viewport.oc2.cPosY) <= oppcar.distanceForAlternate)
				|| (cSpeed > cache.viewport.oc3.cSpeed && this.getDistance((int)cache.viewport.oc3.cPosX, (int)cache.viewport.oc3.cPosY) <= oppcar.distanceForAlternate) )
			isAlternate = true;
		}
		if(this.id == 2)
		{
			if( (cSpeed > cache.viewport.oc1.cSpeed && this.getDistance((int)cache.viewport.oc1.cPosX, (int)cache.viewport.oc1.cPosY) <= oppcar.distanceForAlternate)
				|| (cSpeed > cache.viewport.oc3.cSpeed && this.getDistance((int)cache.viewport.oc3.cPosX, (int)cache.viewport.oc3.cPosY) <= oppcar.distanceForAlternate) )
			isAlternate = true;
		}
		if(this.id == 3)
		{
			if( (cSpeed > cache.viewport.oc1.cSpeed && this.getDistance((int)cache.viewport.oc1.cPosX, (int)cache.viewport.oc1.cPosY) <= oppcar.distanceForAlternate)
				|| (cSpeed > cache.viewport.oc2.cSpeed && this.getDistance((int)cache.viewport.oc2.cPosX, (int)cache.viewport.oc2.cPosY) <= oppcar.distanceForAlternate) )
			isAlternate = true;
		}
		
	}
	
	/**
	 * Euclidean distance in screen pixels from the car's centre to (x, y); each ternary yields the
	 * absolute difference before squaring, e.g. from centre (124,124) to (127,128) gives
	 * sqrt(9+16) = 5.
	 */
	public double getDistance(int x, int y) 
	{
		return Math.sqrt(	(x>this.getCenterX()?x-this.getCenterX():this.getCenterX()-x)*
							(x>this.getCenterX()?x-this.getCenterX():this.getCenterX()-x)
							+
							(y>this.getCenterY()?y-this.getCenterY():this.getCenterY()-y)*
							(y>this.getCenterY()?y-this.getCenterY():this.getCenterY()-y)
							);
	}

	
	/**
	 * Picks frame tpa from a sheet of 48x48 frames in six columns and four rows: column tpa % 6,
	 * row tpa / 6. tpa 7 gives column 1, row 1, i.e. (48, 48, 96, 96). It sets and returns the
	 * rect passed in; a tpa outside 0..23 leaves it unchanged.
	 */
	private Rect resetSourceRect(Rect r) 
	{
		if(tpa == 12) r.set(w * 0, h * 2, w * 0 + w, h * 2 + h);
		if(tpa == 11) r.set(w * 5, h * 1, w * 5 + w, h * 1 + h);
		if(tpa == 10) r.set(w * 4, h * 1, w * 4 + w, h * 1 + h);
		if(tpa == 9) r.set(w * 3, h * 1, w * 3 + w, h * 1 + h);
		if(tpa == 8) r.set(w * 2, h * 1, w * 2 + w, h * 1 + h);
		if(tpa == 7) r.set(w * 1, h * 1, w * 1 + w, h * 1 + h);
		if(tpa == 6) r.set(w * 0, h * 1, w * 0 + w, h * 1 + h);
		if(tpa == 5) r.set(w * 5, h * 0, w * 5 + w, h * 0 + h);
		if(tpa == 4) r.set(w * 4, h * 0, w * 4 + w, h * 0 + h);	
		if(tpa == 3) r.set(w * 3, h * 0, w * 3 + w, h * 0 + h);
		if(tpa == 2) r.set(w * 2, h * 0, w * 2 + w, h * 0 + h);
		if(tpa == 1) r.set(w * 1, h * 0, w * 1 + w, h * 0 + h);
		if(tpa == 0) r.set(w * 0, h * 0, w * 0 + w, h * 0 + h);
		
		if(tpa == 23) r.set(w * 5, h * 3, w * 5 + w, h * 3 + h);
		if(tpa == 22) r.set(w * 4, h * 3, w * 4 + w, h * 3 + h);
		if(tpa == 21) r.set(w * 3, h * 3, w * 3 + w, h * 3 + h);
		if(tpa == 20) r.set(w * 2, h * 3, w * 2 + w, h * 3 + h);
		if(tpa == 19) r.set(w * 1, h * 3, w * 1 + w, h * 3 + h);
		if(tpa == 18) r.set(w * 0, h * 3, w * 0 + w, h * 3 + h);
		if(tpa == 17) r.set(w * 5, h * 2, w * 5 + w, h * 2 + h);
		if(tpa == 16) r.set(w * 4, h * 2, w * 4 + w, h * 2 + h);
		if(tpa == 15) r.set(w * 3, h * 2, w * 3 + w, h * 2 + h);
		if(tpa == 14) r.set(w * 2, h * 2, w * 2 + w, h * 2 + h);
		if(tpa == 13) r.set(w * 1, h * 2, w * 1 + w, h * 2 + h);
		
		return r;
	}
	
	/**
	 * Splits way into 24 bands of 15 degrees: 353..360 and 0..7 give 12, each later band lowers
	 * the index by one to 0 at 173..187, then 188..202 gives 23, falling to 13 at 338..352. e.g.
	 * way 90 lies in 83..97 and gives 6. The bands cover all of 0..360, so every value update()
	 * leaves in way sets tpa.
	 */
	private void resetTPA() 
	{
		if(this.way > 352 || this.way < 8) tpa = 12;
		
		if(this.way > 7 && this.way < 23) tpa = 11;
		if(this.way > 22 && this.way < 38) tpa = 10;
		if(this.way > 37 && this.way < 53) tpa = 9;
		if(this.way > 52 && this.way < 68) tpa = 8;
		if(this.way > 67 && this.way < 83) tpa = 7;
		if(this.way > 82 && this.way < 98) tpa = 6;
		if(this.way > 97 && this.way < 113) tpa = 5;
		if(this.way > 112 && this.way < 128) tpa = 4;
		if(this.way > 127 && this.way < 143) tpa = 3;
		if(this.way > 142 && this.way < 158) tpa = 2;
		if(this.way > 157 && this.way < 173) tpa = 1;
		if(this.way > 172 && this.way < 188) tpa = 0;
		
		if(this.way > 187 && this.way < 203) tpa = 23;
		if(this.way > 202 && this.way < 218) tpa = 22;
		if(this.way > 217 && this.way < 233) tpa = 21;
		if(this.way > 232 && this.way < 248) tpa = 20;
		if(this.way > 247 && this.way < 263) tpa = 19;
		if(this.way > 262 && this.way < 278) tpa = 18;
		if(this.way > 277 && this.way < 293) tpa = 17;
		if(this.way > 292 && this.way < 308) tpa = 16;
		if(this.way > 307 && this.way < 323) tpa = 15;
		if(this.way > 322 && this.way < 338) tpa = 14;
		if(this.way > 337 && this.way < 353) tpa = 13;
	}
}
