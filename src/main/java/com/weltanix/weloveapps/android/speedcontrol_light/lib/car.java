/*
 * Simulates, scores and draws the player's car in a top-down race whose track, opponents, sounds
 * and physics world are all reached through the shared cache. load places the car at a start spot
 * and bearing chosen by track and direction, copies the selected car's handling, and writes the
 * start into physics body 0 and the world variables. Each call to update turns speed and bearing
 * into a velocity for the physics world, reads the body's position back into posX/posY, handles
 * crashes, counts checkpoints, sector bests and laps, and tunes the engine sound. solveCollisions
 * pushes body 0 out of other bodies and back inside the world edges, and draw renders the sprite
 * cell picked from the bearing plus any sand, snow or nitro trail. The input methods only set
 * flags and timers that the next update acts on, and getPosition, findNextPosition and
 * findLastPosition rank the player against the opponents oc1 to oc3 by race type.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.lib;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.R;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.toolbox;

/**
 * State is kept in public fields that other code reads directly; getPosition and the find methods
 * compare cRound, radar, sectorPoints and bestRoundTimestamp with the like-named fields of the
 * three opponents.
 */
public class car {

	/**
	 * Size in pixels of one sprite-sheet cell and of the car on screen; getCenterX/Y add half of
	 * it to posX/posY, and resetSourceRect multiplies it by a column or row index.
	 */
	private final int	w					= 48;
	private final int	h					= 48;

	/**
	 * Cell of cache.playercar for the current bearing, rewritten in place by resetSourceRect.
	 */
	private Rect		source				= toolbox.createRect(0, 0, w, h);
	/**
	 * Screen rectangle the car is drawn into; draw recentres it on the viewport's move offset on
	 * every call.
	 */
	public Rect			target				= toolbox.createRect(100, 100, w, h);

	/**
	 * Bearing in degrees, kept in 0..360 by update; sin and cos of it give the x and y parts of
	 * the motion, and resetTPA maps it to a sprite frame.
	 */
	public float		way					= 0.0f;
	private float		steerSpeed			= 8.0f;
	private float		accel				= 0.2f;
	private float		topSpeed			= 15.0f;
	/**
	 * Speed without nitro; it moves toward the speed limit by accel per update, is -3 while
	 * reversing and drops to 0 in the crash branch.
	 */
	public float		cSpeed				= 0.0f;
	/**
	 * Screen-space centre of the car; load and the end of every update overwrite these start
	 * values.
	 */
	public float		bezX				= 758;
	public float		bezY				= 613;
	/**
	 * Top-left of the car's cell in screen pixels, read back from physics body 0 with half a cell
	 * subtracted.
	 */
	public float		posX				= 0.0f;
	public float		posY				= 0.0f;

	boolean				currentCollisionPoints[][]	= new boolean[24][48 * 48];

	/**
	 * Sprite frame 0..23 for the bearing, set by resetTPA and read by resetSourceRect.
	 */
	public int			tpa					= 0;
	private boolean		isSteeringRight		= false;
	private boolean		isSteeringLeft		= false;
	public boolean		crashed				= false;
	/**
	 * Sum of speed plus nitro speed sampled at each checkpoint pass; radar races rank on it.
	 */
	public float		radar				= 0;
	/**
	 * 25 per new best sector time, plus 50 whenever every sector best is held by car 0;
	 * speed-sector races rank on it.
	 */
	public int			sectorPoints		= 0;

	/**
	 * Starts at 1 and ends one past the race's round count when the last lap closes.
	 */
	public int			cRound				= 1;
	/**
	 * Checkpoints passed in the current lap; nextRound sets it back to 0.
	 */
	public int			cCheckpoint			= 0;

	/**
	 * lastRoundTimestamp is the last lap's duration in milliseconds and bestRoundTimestamp the
	 * shortest, with 0 meaning no lap yet.
	 */
	public long			lastRoundTimestamp	= 0;
	public long			bestRoundTimestamp	= 0;
	/**
	 * Wall-clock start of the current lap, first set when the object is created; load does not
	 * reset it.
	 */
	public long			currentRoundTimestamp	= System.currentTimeMillis();
	public long			completeTime		= 0;
	public long			lastLastRoundTimestamp	= 0;

	/**
	 * Wall-clock time of the last checkpoint pass; the next sector's time is measured from it.
	 */
	public long			cSectorTime			= 0;

	/**
	 * Wall-clock time from which useNos may start a boost again.
	 */
	public long			nosTimeready		= 0;
	/**
	 * Wall-clock time at which the running boost ends; cNosSpeed is the extra speed until then and
	 * 0 otherwise.
	 */
	public long			nosActivated		= 0;
	public float		cNosSpeed			= 0;

	private Rect		dust_target			= new Rect();

	/**
	 * Earliest time at which a crash may again play the sound and add damage.
	 */
	private long		nextCrashAllowed	= 0;

	/**
	 * Above 0 it lowers the speed limit in update; from 50 on the limit is simply halved.
	 */
	public float		damage				= 0;

	/**
	 * Bearing in radians used by draw to place the trail; update and solveCollisions use locals of
	 * the same name.
	 */
	private double radians = 0;

	/**
	 * Set to true on checkpoint events that matter for the race type; nothing in this class clears
	 * it.
	 */
	public boolean cpChanged = false;

	/**
	 * While true, update forces cSpeed to -3; any steering or nitro input ends it.
	 */
	private boolean driveBack 		= false;


	/**
	 * Readies the car for a race: resets the per-race tallies, picks start spot and bearing,
	 * copies the car's handling and puts the start into the physics world. A track number outside
	 * 1..10 leaves posX, posY and way as they were; rounds, checkpoints, lap times and damage are
	 * not touched here.
	 */
	public void load() {
		// DIFFERENT STARTPOSITIONS DEPENDING ON WAY ROUND
		tpa = 0;
		radar = 0;
		sectorPoints = 0;
		// The start list depends on whether this race runs the track the other way round; each
		// entry gives the top-left of the car cell in screen pixels and a bearing in degrees.
		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound) {

			if (cache.viewport.r.cRacetrack == 1) {
				posX = 686;
				posY = 451;
				way = 125;
			}
			if (cache.viewport.r.cRacetrack == 2) {
				posX = 92;
				posY = 487;
				way = 0;
			}
			if (cache.viewport.r.cRacetrack == 3) {
				posX = 736;
				posY = 165;
				way = 120;
			}
			if (cache.viewport.r.cRacetrack == 4) {
				posX = 421;
				posY = 33;
				way = 90;
			}
			if (cache.viewport.r.cRacetrack == 5) {
				posX = 218;
				posY = 705;
				way = 305;
			}
			if (cache.viewport.r.cRacetrack == 6) {
				posX = 641;
				posY = 112;
				way = 260;
			}
			if (cache.viewport.r.cRacetrack == 7) {
				posX = 361;
				posY = 87;
				way = 220;
			}
			if (cache.viewport.r.cRacetrack == 8) {
				posX = 502;
				posY = 113;
				way = 115;
			}
			if (cache.viewport.r.cRacetrack == 9) {
				posX = 602;
				posY = 192;
				way = 70;
			}
			if (cache.viewport.r.cRacetrack == 10) {
				posX = 555;
				posY = 75;
				way = 240;
			}

		} else {

			if (cache.viewport.r.cRacetrack == 1) {
				posX = 758;
				posY = 613;
				way = 305;
			}
			if (cache.viewport.r.cRacetrack == 2) {
				posX = 121;
				posY = 292;
				way = 180;
			}
			if (cache.viewport.r.cRacetrack == 3) {
				posX = 876;
				posY = 169;
				way = 300;
			}
			if (cache.viewport.r.cRacetrack == 4) {
				posX = 622;
				posY = 79;
				way = 270;
			}
			if (cache.viewport.r.cRacetrack == 5) {
				posX = 218;
				posY = 601;
				way = 125;
			}
			if (cache.viewport.r.cRacetrack == 6) {
				posX = 507;
				posY = 88;
				way = 80;
			}
			if (cache.viewport.r.cRacetrack == 7) {
				posX = 287;
				posY = 159;
				way = 40;
			}
			if (cache.viewport.r.cRacetrack == 8) {
				posX = 605;
				posY = 173;
				way = 295;
			}
			if (cache.viewport.r.cRacetrack == 9) {
				posX = 725;
				posY = 120;
				way = 250;
			}
			if (cache.viewport.r.cRacetrack == 10) {
				posX = 460;
				posY = 99;
				way = 60;
			}

		}

		target.top = (int) posX;
		target.left = (int) posY;
		target.bottom = target.top + w;
		target.right = target.left + h;

		// Handling comes from cache.p.ccar, so a different car only takes effect at the next load.
		accel = cache.p.ccar.accel;
		steerSpeed = cache.p.ccar.steering;
		topSpeed = cache.p.ccar.topSpeed;

		// resetTPA must run before resetSourceRect, which reads tpa; e.g. way 305 on track 1 gives
		// tpa 16 and source (192, 96, 240, 144).
		resetTPA();
		resetSourceRect(source);

		// Taken after posX/posY are set, so track 1 forward gives bezX 782 from posX 758.
		bezX = (float) getCenterX();
		bezY = (float) getCenterY();

		// vars[0] and vars[2] hold body 0's x and y in sim units; solveCollisions moves them and
		// copies them onto the body, so both must start equal.
		cache.w.vars[0] = cache.viewport.map.screenToSimX((int) bezX);
		cache.w.vars[2] = cache.viewport.map.screenToSimY((int) bezY);

		cache.w.bods[0].x = cache.viewport.map.screenToSimX((int) bezX);
		cache.w.bods[0].y = cache.viewport.map.screenToSimY((int) bezY);
	}
	

	/**
	 * The car always sits at the viewport's move offset and shows its bearing through the chosen
	 * sprite cell rather than by rotation; only the trail is rotated. No trail is drawn unless
	 * cSpeed is above 0, so reversing shows none.
	 */
	public void draw(Canvas canvas, Paint paint) {

		// -w / 2 is integer -24, so a move offset of (400, 300) gives target (376, 276, 424, 324).
		target.left = (int) (-w / 2 + cache.viewport.moveX);
		target.top = (int) (-h / 2 + cache.viewport.moveY);
		target.bottom = target.top + h;
		target.right = target.left + w;

		if (cSpeed > 0) {
			radians = 2 * Math.PI * way / 360.0f;
			
			// The trail sits 30 px behind the centre (-24 - 6): for way 0, asx is 0 and asy is
			// -30, and subtracting asy puts it 30 px below; for way 90, asx is -30 and it lands 30
			// px to the left.
			double asx = java.lang.Math.sin(radians) * (-w / 2 - 6);
			double asy = java.lang.Math.cos(radians) * (-w / 2 - 6);
			
			// The trail rectangle always takes the size of the nos1_dust cell, for the sand and
			// snow frames too.
			dust_target.left = target.centerX() - cache.nos1_dust.width() / 2;
			dust_target.left += (int) asx;
			dust_target.right = dust_target.left + cache.nos1_dust.width();

			dust_target.top = target.centerY() - cache.nos1_dust.height() / 2;
			dust_target.top -= (int) asy;
			dust_target.bottom = dust_target.top + cache.nos1_dust.height();

			// save/restore limits the rotation to the trail, so the car drawn after restore is
			// upright.
			canvas.save();
			Matrix orig = canvas.getMatrix();
			// setTranslate(0, 0) replaces the copied matrix with identity before rotating, so any
			// transform already on the canvas is not applied to the trail.
			orig.setTranslate(0, 0);
			orig.postRotate(way + 180, dust_target.left + dust_target.width() / 2, dust_target.top + dust_target.height() / 2);
			canvas.setMatrix(orig);

			// Sand, snow and nitro are tested independently, so a boost on snow draws two layers;
			// cStep % 4 picks one of four frames and cycles the animation each step.
			if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].isSUV) {
				if (cache.viewport.cStep % 4 == 0) {
					canvas.drawBitmap(cache.dusts, cache.sand1_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 1) {
					canvas.drawBitmap(cache.dusts, cache.sand2_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 2) {
					canvas.drawBitmap(cache.dusts, cache.sand3_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 3) {
					canvas.drawBitmap(cache.dusts, cache.sand4_dust, dust_target, paint);
				}
			}

			if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].isSnow) {
				if (cache.viewport.cStep % 4 == 0) {
					canvas.drawBitmap(cache.dusts, cache.snow1_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 1) {
					canvas.drawBitmap(cache.dusts, cache.snow2_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 2) {
					canvas.drawBitmap(cache.dusts, cache.snow3_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 3) {
					canvas.drawBitmap(cache.dusts, cache.snow4_dust, dust_target, paint);
				}
			}

			if (cNosSpeed > 0) {
				if (cache.viewport.cStep % 4 == 0) {
					canvas.drawBitmap(cache.dusts, cache.nos1_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 1) {
					canvas.drawBitmap(cache.dusts, cache.nos2_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 2) {
					canvas.drawBitmap(cache.dusts, cache.nos3_dust, dust_target, paint);
				}
				if (cache.viewport.cStep % 4 == 3) {
					canvas.drawBitmap(cache.dusts, cache.nos4_dust, dust_target, paint);
				}
			}

			canvas.restore();
		}

		// Drawn after restore, with the cell resetSourceRect picked for the bearing.
		canvas.drawBitmap(cache.playercar, source, target, paint);

	}


	/**
	 * Only sets the flag; update applies the reverse speed.
	 */
	public void driveBack(){
		driveBack = true;
	}
	/**
	 * Zeroes cSpeed only if reversing was on, so the car then starts from rest instead of from -3.
	 */
	public void stopDriveBack(){
		if (driveBack) {
			cSpeed = 0;
		}
		driveBack = false;
	}

	// eventmethods touchscreen - STEERING, DRIVING, EVERYTHING
	public void steerLeft() {

		// Any steering input cancels reversing first.
		stopDriveBack();
		
		isSteeringLeft = true;
		// Left and right exclude each other; update turns by steerSpeed per call while a flag
		// stays set.
		isSteeringRight = false;

	}
	public void steerRight() {

		stopDriveBack();
		
		isSteeringLeft = false;
		isSteeringRight = true;
		
	}
	public void stopSteering() {

		stopDriveBack();
		
		// Clears both flags, so update stops turning and on snow sets no sideways drift.
		isSteeringLeft = false;
		isSteeringRight = false;

	}

	// UPDATE POSITION AND STATUS
	public void update() {
		
		
		// The boost ends once its end time has passed; only useNos sets cNosSpeed again.
		if (nosActivated < System.currentTimeMillis()) {
			cNosSpeed = 0;
		}

		// **check for crashes and try to get back on the road**
		if (Math.abs(cache.w.vars[5]) < 10 && (Math.abs(cache.w.vars[3]) < 10 && Math.abs(cache.w.vars[1]) < 10 && crashed || !crashed)) {
			// Because && binds tighter than ||, this branch runs when |vars[5]| < 10 and either
			// the car was not crashed or vars[1] and vars[3] are under 10 too; a crashed car with
			// vars[1] at 12 stays in the crash branch.
			crashed = false;


			// ***CALCULATE MOVEMENT***
			// Go forward/backward with sin/cos
			double radians =  2 * Math.PI * way / 360.0f;

			// The step uses the speed from before this call's acceleration and steering, so
			// changes made below move the car from the next update on.
			double asx = java.lang.Math.sin(radians) * (cSpeed + cNosSpeed);
			double asy = java.lang.Math.cos(radians) * (cSpeed + cNosSpeed);

			// Adjust drawing to screen
			posX = (float) cache.viewport.map.simToScreenX(cache.w.bods[0].x) - w / 2;
			// posX/posY follow body 0, converted to screen pixels and shifted half a cell so they
			// mark the cell's top-left.
			posY = (float) cache.viewport.map.simToScreenY(cache.w.bods[0].y) - h / 2;

			// vars[1] and vars[3] get the x and y parts of the step, the pair solveCollisions
			// zeroes at the world edges; e.g. way 90 at speed 10 gives about 10 and 0.
			cache.w.vars[1] = asx;
			cache.w.vars[3] = asy;

			// drift sideways on snow while steering
			if (!racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].isSnow) {
				// Outside snow races vars[5] is cleared each call; the ±5 set on snow stays below
				// the 10 that leads into the crash branch.
				cache.w.vars[5] = 0;
			} else {
				if (isSteeringLeft) {
					cache.w.vars[5] = -5;
				} else if (isSteeringRight) {
					cache.w.vars[5] = 5;
				} else {
					cache.w.vars[5] = 0;
				}
			}

			// The bearing goes in negated; the crash branch reads body 0's angle back with the
			// same sign flip.
			cache.w.vars[4] = -radians;

			// Accelerate/decelerate
			int surface = cache.viewport.r.isDriveable((int) getCenterX(), (int) getCenterY());




			// The limit is cut by damage as a percentage up to 49, then held at half: with
			// topSpeed 15, damage 20 gives 12, damage 49 gives 7.65, 50 or more gives 7.5;
			// off-road then halves it, e.g. 12 to 6.
			float speedLimit = topSpeed;

			// test for cardamage
			if (damage < 50) {
				speedLimit = speedLimit - topSpeed * (damage / 100);
			} else {
				speedLimit = topSpeed / 2;
			}

			// limit speed, if not on the way
			if (surface == racetrack.OFFROAD) {
				speedLimit = speedLimit / 2;
			}

			// acceleration
			if (cSpeed < speedLimit) {
				// Both checks run in turn, so speed settles just under the limit: with limit 12
				// and accel 0.2, 11.9 rises to 12.1 and the second check drops it back to 11.9.
				// Above the limit, as after leaving the road, it falls by accel per call.
				cSpeed += accel;
			}
			if (cSpeed > speedLimit) {
				cSpeed -= accel;
			}
		
			if (driveBack) {
				// Applied after the limit logic, so reversing speed ignores damage and surface.
				cSpeed = -3;
			}

			// ***STEER? ->TURN LEFT RIGHT***
			if (isSteeringLeft) {

				// Turning does not depend on speed, so the car can turn while stopped; e.g. way 4
				// with steerSpeed 8 gives -4, wrapped to 356.
				way -= steerSpeed;
				if (way < 0) {
					way += 360;
				}

				// CHECK WHICH TRAFFIC-POINT equals the new bearing
				resetTPA();
				// The sprite cell follows every change of bearing.
				resetSourceRect(source);
			}
			if (isSteeringRight) {

				// Only values above 360 wrap, so way can equal 360; resetTPA treats that like 0.
				way += steerSpeed;
				if (way > 360) {
					way -= 360;
				}

				resetTPA();
				resetSourceRect(source);
			}



		} else {
			// Sound and damage apply at most once every 2000 ms of contact. The damage added is
			// |cSpeed| / 10, so 12 gives 1.2 and reversing at -3 gives 0.3. In career mode it is
			// added to the garage car and then read back; in a quick game only this field grows.
			if (nextCrashAllowed < System.currentTimeMillis()) {
				cache.snd.playCrashedSound();
				nextCrashAllowed = System.currentTimeMillis() + 2000;

				if (!cache.isQuickGame) {
					cache.p.garage[cache.p.cPos].damage += Math.abs(cSpeed) / 10;
					damage = cache.p.garage[cache.p.cPos].damage;
				} else {
					damage += Math.abs(cSpeed) / 10;
				}

			}

			// Stays true until the condition above sees vars[5], vars[1] and vars[3] all under 10.
			crashed = true;

			// The car keeps following body 0 while crashed, so the physics world moves it out of
			// the crash.
			posX = (float) cache.viewport.map.simToScreenX(cache.w.bods[0].x) - w / 2;
			posY = (float) cache.viewport.map.simToScreenY(cache.w.bods[0].y) - h / 2;

			// take over the bearing from the physics body
			way = (int) (cache.w.bods[0].angle * 180 / Math.PI);
			// The body angle becomes whole degrees, negated to match the -radians in vars[4], then
			// wrapped into 0..360: -1.0 rad gives -57, then 57.
			way *= -1;

			while (way > 360) {
				way -= 360;
			}

			while (way < 0) {
				way += 360;
			}

			resetTPA();
			resetSourceRect(source);

			// The car restarts from 0 once it leaves the crash state.
			cSpeed = 0;

		}
		
		


		// ***LOOK,IF YOU HAVE SUCCESSFULLY FULFILLED A RACE-PART (GET A
		// CHECKPOINT)***
		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound) {

			// The other way round, checkpoints are taken from the end of the array: 2, 1, then 0
			// with three, 3, 2, 1, then 0 with four, and reaching checkpoint 0 last closes the
			// lap.
			if (cCheckpoint == 0 && cache.viewport.r.checkpoints[cache.viewport.r.checkpoints.length - 1].contains(getCenterX(), getCenterY())) {

				// A sector counts as a new best when faster than the stored best or when none is
				// stored (0); the sector time is now minus cSectorTime.
				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[0] || cache.viewport.r.bestSectorTimes[0] == 0) {

					// In speed-sector races only a new best sets cpChanged; in radar races every
					// pass does, below.
					if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
						cpChanged = true;
					}

					cache.viewport.r.bestSectorTimes[0] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[0] = 0;
					sectorPoints += 25;

					// Checks three holders on three-checkpoint tracks and four otherwise; the 50
					// is added each time a new best leaves every sector held by 0.
					if (cache.viewport.r.checkpoints.length == 3) {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					} else {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					}
				}
				if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
					cpChanged = true;
				}
				// Adds the speed at the moment of the pass, e.g. 12 plus 1.0 nitro adds 13.
				this.radar += cSpeed + cNosSpeed;
				cCheckpoint++;
				// The next sector is timed from this pass.
				cSectorTime = System.currentTimeMillis();
			}

			// Second sector, same rules as the first.
			if (cCheckpoint == 1 && cache.viewport.r.checkpoints[cache.viewport.r.checkpoints.length - 2].contains(getCenterX(), getCenterY())) {

				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[1] || cache.viewport.r.bestSectorTimes[1] == 0) {

					if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
						cpChanged = true;
					}

					cache.viewport.r.bestSectorTimes[1] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[1] = 0;
					sectorPoints += 25;
					if (cache.viewport.r.checkpoints.length == 3) {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					} else {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					}
				}
				if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
					cpChanged = true;
				}
				this.radar += cSpeed + cNosSpeed;
				cCheckpoint++;
				cSectorTime = System.currentTimeMillis();

			}

			// On three-checkpoint tracks the third sector ends at checkpoint 0 and closes the lap.
			if (cache.viewport.r.checkpoints.length == 3) {
				if (cCheckpoint == 2 && cache.viewport.r.checkpoints[0].contains(getCenterX(), getCenterY())) {

					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0) {

						if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
							cpChanged = true;
						}

						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = 0;
						sectorPoints += 25;
						if (cache.viewport.r.checkpoints.length == 3) {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						} else {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						}
					}
					if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
						cpChanged = true;
					}
					this.radar += cSpeed + cNosSpeed;
					// nextRound sets cCheckpoint to 0, so the car then waits for the first
					// checkpoint again.
					nextRound();
					cSectorTime = System.currentTimeMillis();
				}
			} else {
				// On four-checkpoint tracks the third sector ends at the third checkpoint from the
				// end and a fourth sector follows.
				if (cCheckpoint == 2 && cache.viewport.r.checkpoints[cache.viewport.r.checkpoints.length - 3].contains(getCenterX(), getCenterY())) {

					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0) {

						if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
							cpChanged = true;
						}

						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = 0;
						sectorPoints += 25;
						if (cache.viewport.r.checkpoints.length == 3) {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						} else {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						}
					}
					if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
						cpChanged = true;
					}
					this.radar += cSpeed + cNosSpeed;
					cCheckpoint++;
					cSectorTime = System.currentTimeMillis();
				}
				// The fourth sector ends at checkpoint 0 and closes the lap, using the fourth
				// best-time slot.
				if (cCheckpoint == 3 && cache.viewport.r.checkpoints[0].contains(getCenterX(), getCenterY())) {

					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[3] || cache.viewport.r.bestSectorTimes[3] == 0) {

						if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
							cpChanged = true;
						}
                        
						cache.viewport.r.bestSectorTimes[3] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[3] = 0;
						sectorPoints += 25;
						if (cache.viewport.r.checkpoints.length == 3) {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						} else {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						}
					}
					if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
						cpChanged = true;
					}
					this.radar += cSpeed + cNosSpeed;

					nextRound();
					cSectorTime = System.currentTimeMillis();
				}
			}

		} else {

			// In the normal direction checkpoints are taken in index order from 1, and checkpoint
			// 0 closes the lap: 1, 2, 0 on three-checkpoint tracks and 1, 2, 3, 0 on four.
			if (cCheckpoint == 0 && cache.viewport.r.checkpoints[1].contains(getCenterX(), getCenterY())) {

				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[0] || cache.viewport.r.bestSectorTimes[0] == 0) {

					if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
						cpChanged = true;
					}

					cache.viewport.r.bestSectorTimes[0] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[0] = 0;
					sectorPoints += 25;
					if (cache.viewport.r.checkpoints.length == 3) {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					} else {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					}
				}
				if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
					cpChanged = true;
				}
				this.radar += cSpeed + cNosSpeed;
				cCheckpoint++;
				cSectorTime = System.currentTimeMillis();
			}
			// Second sector, ending at checkpoint 2.
			if (cCheckpoint == 1 && cache.viewport.r.checkpoints[2].contains(getCenterX(), getCenterY())) {

				if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[1] || cache.viewport.r.bestSectorTimes[1] == 0) {

					if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
						cpChanged = true;
					}

					cache.viewport.r.bestSectorTimes[1] = System.currentTimeMillis() - cSectorTime;
					cache.viewport.r.bestSectorCars[1] = 0;
					sectorPoints += 25;
					if (cache.viewport.r.checkpoints.length == 3) {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					} else {
						if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
								&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
							sectorPoints += 50;
						}
					}
				}
				if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
					cpChanged = true;
				}
				this.radar += cSpeed + cNosSpeed;
				cCheckpoint++;
				cSectorTime = System.currentTimeMillis();

			}

			// Three checkpoints: checkpoint 0 ends sector three and the lap.
			if (cache.viewport.r.checkpoints.length == 3) {
				if (cCheckpoint == 2 && cache.viewport.r.checkpoints[0].contains(getCenterX(), getCenterY())) {

					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0) {

						if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
							cpChanged = true;
						}

						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = 0;
						sectorPoints += 25;
						if (cache.viewport.r.checkpoints.length == 3) {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						} else {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						}
					}
					if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
						cpChanged = true;
					}
					this.radar += cSpeed + cNosSpeed;
					nextRound();
					cSectorTime = System.currentTimeMillis();
				}
			} else {
				// Four checkpoints: checkpoint 3 ends sector three, and sector four follows.
				if (cCheckpoint == 2 && cache.viewport.r.checkpoints[3].contains(getCenterX(), getCenterY())) {

					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[2] || cache.viewport.r.bestSectorTimes[2] == 0) {

						if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
							cpChanged = true;
						}

						cache.viewport.r.bestSectorTimes[2] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[2] = 0;
						sectorPoints += 25;
						if (cache.viewport.r.checkpoints.length == 3) {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						} else {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						}
					}
					if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
						cpChanged = true;
					}
					this.radar += cSpeed + cNosSpeed;
					cCheckpoint++;
					cSectorTime = System.currentTimeMillis();
				}
				// Checkpoint 0 ends sector four and the lap.
				if (cCheckpoint == 3 && cache.viewport.r.checkpoints[0].contains(getCenterX(), getCenterY())) {

					if (System.currentTimeMillis() - cSectorTime < cache.viewport.r.bestSectorTimes[3] || cache.viewport.r.bestSectorTimes[3] == 0) {

						if (cache.viewport.r.raceType == R.string.RACETYPE_SPEEDSECTOR) {
							cpChanged = true;
						}

						cache.viewport.r.bestSectorTimes[3] = System.currentTimeMillis() - cSectorTime;
						cache.viewport.r.bestSectorCars[3] = 0;
						sectorPoints += 25;
						if (cache.viewport.r.checkpoints.length == 3) {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						} else {
							if (cache.viewport.r.bestSectorCars[0] == cache.viewport.r.bestSectorCars[1] && cache.viewport.r.bestSectorCars[1] == cache.viewport.r.bestSectorCars[2]
									&& cache.viewport.r.bestSectorCars[2] == cache.viewport.r.bestSectorCars[3] && cache.viewport.r.bestSectorCars[2] == 0) {
								sectorPoints += 50;
							}
						}
					}
					if (cache.viewport.r.raceType == R.string.RACETYPE_RADAR) {
						cpChanged = true;
					}
					this.radar += cSpeed + cNosSpeed;

					nextRound();
					cSectorTime = System.currentTimeMillis();
				}
			}
		}

		// ***SET VALUES FOR DRAWING AND ROUTINES***
		bezX = (float) getCenterX();
		// Refreshed after any checkpoint work, from the posX/posY read this call.
		bezY = (float) getCenterY();

		// ***ADJUST SOUND FREQUENCY OF THE ENGINE SOUND***
	    if(cache.snd.motorPlay != -1) {
	    	// Pitch rises with speed, counting nitro as 5 extra: cSpeed 10 gives rate 2.0, or 2.5
	    	// during a boost.
	    	cache.snd.soundPool.setRate(cache.snd.motorPlay, 1.0f + (cSpeed + (cNosSpeed > 0 ? 5 : 0)) / 10);
	    	// Volume 0.5 + cSpeed / 100 on both channels, e.g. 0.65 at speed 15.
	    	cache.snd.soundPool.setVolume(cache.snd.motorPlay,0.5f + (cSpeed / 100),0.5f + (cSpeed / 100));
	    } else {
	    	// With no engine stream (-1) the sound is started unless one of the four overlay
	    	// windows is active; rate and volume follow on the next call.
	    	if (!cache.paws.active && !cache.quickwin.active && !cache.racewin.active && !cache.prizewin.active) {
	    		cache.snd.playMotorSound(cache.p.ccar.engineID);
	    	}
	    }
	    
	}

	/**
	 * Moves body 0 out of any body that contains its position, then inside the world edges, in
	 * small steps. Each move goes into vars[0]/vars[2] and is copied onto body 0 so the two stay
	 * equal.
	 */
	public void solveCollisions() {

		double radians = 2 * Math.PI * way / 360.0f;
		// The step length is cSpeed with a floor of 5, so a stopped or reversing car is still
		// pushed; at cSpeed 2 each loop step moves 0.005 sim units.
		double asx = java.lang.Math.sin(radians) * (cSpeed > 5 ? cSpeed : 5) * (1);
		double asy = java.lang.Math.cos(radians) * (cSpeed > 5 ? cSpeed : 5) * (1);

		int x;
		// Push car away from crashed as long as cars-hitbox and
		// crashed-object-hitbox collide
		for (x = 0; x < 4; x += 1) {
			if (x != 0) {
				while (cache.w.bods[x].contains(cache.w.bods[0].x, cache.w.bods[0].y, x > 3)) {
					cache.w.vars[0] += 0.001 * asx;
					cache.w.vars[2] -= 0.001 * asy;
					cache.w.bods[0].x = cache.w.vars[0];
					cache.w.bods[0].y = cache.w.vars[2];
				}
			}
		}

		// Same length, opposite direction, for the bodies handled next.
		asx = java.lang.Math.sin(radians) * (cSpeed > 5 ? cSpeed : 5) * (-1);
		asy = java.lang.Math.cos(radians) * (cSpeed > 5 ? cSpeed : 5) * (-1);

		// Bodies from index 4 on, tested with contains(..., true), push the car backward; index 3
		// is skipped since the loop above handled it.
		for (x = 3; x < cache.w.bods.length; x += 1) {
			if (x != 0 && x != 3) {
				while (cache.w.bods[x].contains(cache.w.bods[0].x, cache.w.bods[0].y, x > 3)) {
					cache.w.vars[0] += 0.001 * asx;
					cache.w.vars[2] -= 0.001 * asy;
					cache.w.bods[0].x = cache.w.vars[0];
					cache.w.bods[0].y = cache.w.vars[2];
				}
			}
		}

		// keep the car inside the world bounds
		while (cache.w.bods[0].y + 0.2 >= cache.w.m_Top) {
			cache.w.vars[2] -= 0.01;
			cache.w.vars[3] = 0;
			cache.w.bods[0].y = cache.w.vars[2];
		}

		while (cache.w.bods[0].y - 0.2 <= cache.w.m_Bottom) {
			cache.w.vars[2] += 0.01;
			cache.w.vars[3] = 0;
			cache.w.bods[0].y = cache.w.vars[2];
		}

		while (cache.w.bods[0].x - 0.2 <= cache.w.m_Left) {
			cache.w.vars[0] += 0.01;
			cache.w.vars[1] = 0;
			cache.w.bods[0].x = cache.w.vars[0];
		}

		while (cache.w.bods[0].x + 0.2 >= cache.w.m_Right) {
			cache.w.vars[0] -= 0.01;
			cache.w.vars[1] = 0;
			cache.w.bods[0].x = cache.w.vars[0];
		}

	}

	/**
	 * Starts a boost if the car has nitro and the cooldown has passed, otherwise does nothing;
	 * levels outside 1..7 start nothing. The cooldown runs from activation, so level 1's 35 s
	 * leaves 30 s of waiting after its 5 s boost ends.
	 */
	public void useNos() {
		
		// Reversing ends even when no boost starts.
		stopDriveBack();
		
		if (cache.p.ccar.nitroLVL != 0) {
			if (nosTimeready < System.currentTimeMillis()) {
				// Higher levels give a shorter cooldown, a longer boost and more extra speed: 35/5
				// s and 0.5, 30/7 s and 1.0, 25/10 s and 1.5, 20/13 s and 2.0.
				if (cache.p.ccar.nitroLVL == 1 || cache.p.ccar.nitroLVL == 2) {
					nosTimeready = System.currentTimeMillis() + 35000;
					nosActivated = System.currentTimeMillis() + 5000;
					cNosSpeed = 0.5f;
				}
				if (cache.p.ccar.nitroLVL == 3 || cache.p.ccar.nitroLVL == 4) {
					nosTimeready = System.currentTimeMillis() + 30000;
					nosActivated = System.currentTimeMillis() + 7000;
					cNosSpeed = 1.0f;
				}
				if (cache.p.ccar.nitroLVL == 5 || cache.p.ccar.nitroLVL == 6) {
					nosTimeready = System.currentTimeMillis() + 25000;
					nosActivated = System.currentTimeMillis() + 10000;
					cNosSpeed = 1.5f;
				}
				if (cache.p.ccar.nitroLVL == 7) {
					nosTimeready = System.currentTimeMillis() + 20000;
					nosActivated = System.currentTimeMillis() + 13000;
					cNosSpeed = 2.0f;
				}
			}
		}
	}

	/**
	 * Closes a lap: shifts the last two lap durations, updates the best lap, starts timing the
	 * next lap, and ends the race once the round count is passed. With 3 rounds, closing lap 3
	 * moves cRound from 3 to 4 and calls finishrace.
	 */
	private void nextRound() {
		cCheckpoint = 0;
		cache.viewport.skipper = 0;
		lastLastRoundTimestamp = lastRoundTimestamp;
		// E.g. a lap started at t and closed at t + 62000 stores 62000.
		lastRoundTimestamp = System.currentTimeMillis() - currentRoundTimestamp;
		// 0 means no lap yet, so the first lap always becomes the best.
		if (bestRoundTimestamp == 0 || lastRoundTimestamp < bestRoundTimestamp) {
			bestRoundTimestamp = lastRoundTimestamp;
		}
		currentRoundTimestamp = System.currentTimeMillis();
		if (cRound + 1 > cache.viewport.r.rounds) {
			cRound++;
			
			cache.viewport.finishrace();
		} else {
			cRound++;
		}
	}

	/**
	 * Returns the player's place 1..4 against the three opponents for the race type; other race
	 * types return 4. In round races a tie counts for the opponent, in the others for the player.
	 */
	public int getPosition(boolean finish) {

		int pos = 4;

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_ROUND) {
			
			// Sets shortestWP, the player's progress index compared with each opponent's cPoint.
			findNextWaypoint();

			if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].otherWayRound) {

				// The other way round waypoints come in falling index, so a smaller shortestWP is
				// further on; finish forces 0, ahead of every same-round opponent whose cPoint is
				// above 0.
				if (finish) {
					shortestWP = 0;
				}

				// Because && binds first, an opponent is passed if in the same round with less
				// progress, or on an earlier round.
				if (cRound == cache.viewport.oc1.cRound && shortestWP < cache.viewport.oc1.cPoint || cRound > cache.viewport.oc1.cRound) {
					pos--;
				}
				if (cRound == cache.viewport.oc2.cRound && shortestWP < cache.viewport.oc2.cPoint || cRound > cache.viewport.oc2.cRound) {
					pos--;
				}
				if (cRound == cache.viewport.oc3.cRound && shortestWP < cache.viewport.oc3.cPoint || cRound > cache.viewport.oc3.cRound) {
					pos--;
				}

			} else {

				if (finish) {
					// Forward, finish forces wps.length, above every index findNextWaypoint can
					// pick.
					shortestWP = cache.viewport.r.wps.length;
				}

				if (cRound == cache.viewport.oc1.cRound && shortestWP > cache.viewport.oc1.cPoint || cRound > cache.viewport.oc1.cRound) {
					pos--;
				}
				if (cRound == cache.viewport.oc2.cRound && shortestWP > cache.viewport.oc2.cPoint || cRound > cache.viewport.oc2.cRound) {
					pos--;
				}
				if (cRound == cache.viewport.oc3.cRound && shortestWP > cache.viewport.oc3.cPoint || cRound > cache.viewport.oc3.cRound) {
					pos--;
				}
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_RADAR) {

			// One place lost per opponent with strictly more radar; player 40 against 50, 30 and
			// 40 gives 2.
			pos = 1;

			if (cache.viewport.oc1.radar > this.radar) {
				pos++;
			}
			if (cache.viewport.oc2.radar > this.radar) {
				pos++;
			}
			if (cache.viewport.oc3.radar > this.radar) {
				pos++;
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_SPEEDSECTOR) {

			// One place lost per opponent with strictly more sector points.
			pos = 1;

			if (cache.viewport.oc1.sectorPoints > this.sectorPoints) {
				pos++;
			}
			if (cache.viewport.oc2.sectorPoints > this.sectorPoints) {
				pos++;
			}
			if (cache.viewport.oc3.sectorPoints > this.sectorPoints) {
				pos++;
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_FASTESTTIME) {

			// Opponents without a lap (0) never count, and a player without one (0) is 1st since
			// no time lies below 0.
			pos = 1;

			if (cache.viewport.oc1.bestRoundTimestamp < this.bestRoundTimestamp && cache.viewport.oc1.bestRoundTimestamp != 0) {
				pos++;
			}
			if (cache.viewport.oc2.bestRoundTimestamp < this.bestRoundTimestamp && cache.viewport.oc2.bestRoundTimestamp != 0) {
				pos++;
			}
			if (cache.viewport.oc3.bestRoundTimestamp < this.bestRoundTimestamp && cache.viewport.oc3.bestRoundTimestamp != 0) {
				pos++;
			}
		}

		return pos;
	}

	/**
	 * Returns 1..3 for the first opponent, checked from oc1 up, that the player is strictly ahead
	 * of, or 0 if none or for round races. In fastest-time races an opponent with 0 never counts,
	 * while a player with 0 counts as ahead of each opponent with a lap.
	 */
	public int findNextPosition() {

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_RADAR) {

			if (cache.viewport.oc1.radar < this.radar) {
				return 1;
			}
			if (cache.viewport.oc2.radar < this.radar) {
				return 2;
			}
			if (cache.viewport.oc3.radar < this.radar) {
				return 3;
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_SPEEDSECTOR) {

			if (cache.viewport.oc1.sectorPoints < this.sectorPoints) {
				return 1;
			}
			if (cache.viewport.oc2.sectorPoints < this.sectorPoints) {
				return 2;
			}
			if (cache.viewport.oc3.sectorPoints < this.sectorPoints) {
				return 3;
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_FASTESTTIME) {

			if (cache.viewport.oc1.bestRoundTimestamp > this.bestRoundTimestamp) {
				return 1;
			}
			if (cache.viewport.oc2.bestRoundTimestamp > this.bestRoundTimestamp) {
				return 2;
			}
			if (cache.viewport.oc3.bestRoundTimestamp > this.bestRoundTimestamp) {
				return 3;
			}
		}

		return 0;
	}

	/**
	 * Index 3..1 of the first opponent, checked from oc3 down, that is ahead of the player. As in
	 * getPosition, an opponent without a lap time is not ahead in a fastest-time race. Returns 0
	 * if there is none or the race type is not one of the three listed.
	 */
	public int findLastPosition() {

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_RADAR) {

			if (cache.viewport.oc3.radar > this.radar) {
				return 3;
			}
			if (cache.viewport.oc2.radar > this.radar) {
				return 2;
			}
			if (cache.viewport.oc1.radar > this.radar) {
				return 1;
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_SPEEDSECTOR) {

			if (cache.viewport.oc3.sectorPoints > this.sectorPoints) {
				return 3;
			}
			if (cache.viewport.oc2.sectorPoints > this.sectorPoints) {
				return 2;
			}
			if (cache.viewport.oc1.sectorPoints > this.sectorPoints) {
				return 1;
			}
		}

		if (racedatas.stages[cache.viewport.r.cStage].races[cache.viewport.r.cRace].raceType == R.string.RACETYPE_FASTESTTIME) {

			// Unlike findNextPosition, this check skips opponents whose best is 0.
			if (cache.viewport.oc3.bestRoundTimestamp < this.bestRoundTimestamp && cache.viewport.oc3.bestRoundTimestamp != 0) {
				return 3;
			}
			if (cache.viewport.oc2.bestRoundTimestamp < this.bestRoundTimestamp && cache.viewport.oc2.bestRoundTimestamp != 0) {
				return 2;
			}
			if (cache.viewport.oc1.bestRoundTimestamp < this.bestRoundTimestamp && cache.viewport.oc1.bestRoundTimestamp != 0) {
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Scratch value for findNextWaypoint.
	 */
	private double shortestDistance;
	/**
	 * Index of the chosen waypoint, kept between calls; getPosition overwrites it when finish is
	 * true.
	 */
	public int shortestWP;

	/**
	 * Among every 30th waypoint (0, 30, 60, …) picks the nearest one at least cSpeed from the car
	 * centre, skipping one the car is about to pass. If none qualifies shortestWP keeps its old
	 * value; with 200 waypoints, indices 0 to 180 are tested.
	 */
	private void findNextWaypoint() {

		shortestDistance = 99999;

		// Search next WaveWayPoint
		for (int x = 0; x < cache.viewport.r.wps.length; x += 30) {
			double d = this.getDistance(cache.viewport.r.wps[x].x, cache.viewport.r.wps[x].y);
			if (d < shortestDistance && d >= cSpeed) { // >= distance to
														// go
				shortestDistance = d;
				shortestWP = x;
			}
		}

	}

	// CALCULATE CENTER OF POSX-POSY FOR REAL DISTANCE
	public double getCenterX() {
		// w / 2 is integer 24, so posX 758 gives 782.
		return posX + w / 2;
	}

	public double getCenterY() {
		return posY + h / 2;
	}

	// METHODS FOR GET DISTANCE
	public double getDistance(int x, int y) {

		return Math.sqrt(((x > getCenterX()) ? x - getCenterX() : getCenterX() - x)
				* ((x > getCenterX()) ? x - getCenterX() : getCenterX() - x) + ((y > getCenterY()) ? y - getCenterY() : getCenterY() - y)
				* ((y > getCenterY()) ? y - getCenterY() : getCenterY() - y));

	}

	// CHOOSE PICTURE DEPENDING ON BEARING
	private void resetTPA() {
		// Splits the circle into 24 sectors of 15° around multiples of 15: frame 12 at 0°,
		// counting down to 0 at 180° and from 23 down to 13 after that. Neighbouring ranges
		// overlap by a degree and the later test wins, so 7.5 gives 11, 352.5 gives 13 and 90
		// gives 6.
		if (way > 352 || way < 8) { // first bottom...
			tpa = 12;
		}
		if (way > 7 && way < 23) {
			tpa = 11;
		}
		if (way > 22 && way < 38) {
			tpa = 10;
		}
		if (way > 37 && way < 53) {
			tpa = 9;
		}
		if (way > 52 && way < 68) {
			tpa = 8;
		}
		if (way > 67 && way < 83) {
			tpa = 7;
		}
		if (way > 82 && way < 98) {
			tpa = 6;
		}
		if (way > 97 && way < 113) {
			tpa = 5;
		}
		if (way > 112 && way < 128) {
			tpa = 4;
		}
		if (way > 127 && way < 143) {
			tpa = 3;
		}
		if (way > 142 && way < 158) {
			tpa = 2;
		}
		if (way > 157 && way < 173) {
			tpa = 1;
		}
		if (way > 172 && way < 188) { // top
			tpa = 0;
		}
		if (way > 187 && way < 203) {
			tpa = 23;
		}
		if (way > 202 && way < 218) {
			tpa = 22;
		}
		if (way > 217 && way < 233) {
			tpa = 21;
		}
		if (way > 232 && way < 248) {
			tpa = 20;
		}
		if (way > 247 && way < 263) {
			tpa = 19;
		}
		if (way > 262 && way < 278) {
			tpa = 18;
		}
		if (way > 277 && way < 293) {
			tpa = 17;
		}
		if (way > 292 && way < 308) {
			tpa = 16;
		}
		if (way > 307 && way < 323) {
			tpa = 15;
		}
		if (way > 322 && way < 338) {
			tpa = 14;
		}
		if (way > 337 && way < 353) {
			tpa = 13;
		}
	}

	/**
	 * Cuts the frame from a sheet of 6 columns and 4 rows of 48 px cells, column tpa % 6 and row
	 * tpa / 6; tpa 16 gives (192, 96, 240, 144). The rect passed in is changed in place and
	 * returned, and a tpa outside 0..23 leaves it as it was.
	 */
	private Rect resetSourceRect(Rect rect) {

		if (tpa == 12) {
			rect.set(w * 0, h * 2, w * 0 + w, h * 2 + h);
		}
		if (tpa == 11) {
			rect.set(w * 5, h * 1, w * 5 + w, h * 1 + h);
		}
		if (tpa == 10) {
			rect.set(w * 4, h * 1, w * 4 + w, h * 1 + h);
		}
		if (tpa == 9) {
			rect.set(w * 3, h * 1, w * 3 + w, h * 1 + h);
		}
		if (tpa == 8) {
			rect.set(w * 2, h * 1, w * 2 + w, h * 1 + h);
		}
		if (tpa == 7) {
			rect.set(w * 1, h * 1, w * 1 + w, h * 1 + h);
		}
		if (tpa == 6) {
			rect.set(w * 0, h * 1, w * 0 + w, h * 1 + h);
		}
		if (tpa == 5) {
			rect.set(w * 5, h * 0, w * 5 + w, h * 0 + h);
		}
		if (tpa == 4) {
			rect.set(w * 4, h * 0, w * 4 + w, h * 0 + h);
		}
		if (tpa == 3) {
			rect.set(w * 3, h * 0, w * 3 + w, h * 0 + h);
		}
		if (tpa == 2) {
			rect.set(w * 2, h * 0, w * 2 + w, h * 0 + h);
		}
		if (tpa == 1) {
			rect.set(w * 1, h * 0, w * 1 + w, h * 0 + h);
		}
		if (tpa == 0) {
			rect.set(w * 0, h * 0, w * 0 + w, h * 0 + h);
		}
		if (tpa == 23) {
			rect.set(w * 5, h * 3, w * 5 + w, h * 3 + h);
		}
		if (tpa == 22) {
			rect.set(w * 4, h * 3, w * 4 + w, h * 3 + h);
		}
		if (tpa == 21) {
			rect.set(w * 3, h * 3, w * 3 + w, h * 3 + h);
		}
		if (tpa == 20) {
			rect.set(w * 2, h * 3, w * 2 + w, h * 3 + h);
		}
		if (tpa == 19) {
			rect.set(w * 1, h * 3, w * 1 + w, h * 3 + h);
		}
		if (tpa == 18) {
			rect.set(w * 0, h * 3, w * 0 + w, h * 3 + h);
		}
		if (tpa == 17) {
			rect.set(w * 5, h * 2, w * 5 + w, h * 2 + h);
		}
		if (tpa == 16) {
			rect.set(w * 4, h * 2, w * 4 + w, h * 2 + h);
		}
		if (tpa == 15) {
			rect.set(w * 3, h * 2, w * 3 + w, h * 2 + h);
		}
		if (tpa == 14) {
			rect.set(w * 2, h * 2, w * 2 + w, h * 2 + h);
		}
		if (tpa == 13) {
			rect.set(w * 1, h * 2, w * 1 + w, h * 2 + h);
		}

		return rect;

	}

}
