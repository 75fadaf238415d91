/*
 * Drives SpeedcontrolActivity through a Phone to check car choice, the start lights and sounds,
 * steering by edge touch and by tilt, reverse, nitro, lap scoring for several race types, and the
 * pause. The tests read and set the game's static state in cache, racedatas and cardatas directly.
 * They check the drawn screen by sampling its Bitmap with colour and white. Every test starts its
 * own Phone, whose start clears the solved flags and best times kept in racedatas.
 */
package com.weltanix.weloveapps.android.speedcontrol_light;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.car;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.oppcar;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.racetrack;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Car choice, the controls of a race, its scoring through the checkpoints, and the pause. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class RaceTest {

	@Test
	public void carMenuArrowsCycleTheGarageAndNextCountsDownToTheStart() throws Exception {
		Phone phone = new Phone().start();
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom, car 1
		buy(phone);
		phone.tap(410, 150); // car 2
		buy(phone);
		phone.tap(450, 287); // back to the career menu
		phone.tap(100, 27); // Next race: stage 1, race 1
		phone.tap(240, 295); // Next: car choice, on the car bought last
		assertEquals(menu.CARMENU, cache.m.menuType);
		// Buying car 2 last leaves its garage slot, 1, as the current car in the car menu.
		assertEquals(1, cache.p.cPos);
		phone.tap(410, 150); // right, past the three empty slots round to car 1
		assertEquals(0, cache.p.cPos);
		phone.tap(410, 150);
		assertEquals(1, cache.p.cPos);
		phone.tap(70, 150); // left
		assertEquals(0, cache.p.cPos);

		// Empties the SoundPool record so that played() counts only the sounds of the countdown.
		shadowOf(cache.snd.soundPool).clearPlayed();
		phone.tap(240, 295); // Next: start
		assertSame(cache.p.garage[0], cache.p.ccar);
		phone.untilLoaded();
		assertTrue(cache.viewport.isRunning);
		double x = cache.w.vars[0], y = cache.w.vars[2];
		List<String> lights = new ArrayList<>();
		List<Integer> sounds = new ArrayList<>();
		// Samples whenever start lands on 25, 75, 125 or 175, the middle of each 50-step phase,
		// which should give one sample per light.
		while (cache.viewport.start < 200) {
			phone.frame();
			if (cache.viewport.start % 50 == 25) {
				lights.add(colour(phone, cache.viewport.ampel));
				sounds.add(played());
			}
		}
		assertEquals(Arrays.asList("black", "red", "yellow", "green"), lights);
		// The count is cumulative, so 0, 1, 2, 3 means no sound while the lights were black and
		// then one new sound per lit phase.
		assertEquals(Arrays.asList(0, 1, 2, 3), sounds);
		// A delta of 0 means the car must not move by any amount before green.
		assertEquals("stands still in the countdown", x, cache.w.vars[0], 0);
		assertEquals(y, cache.w.vars[2], 0);
		phone.frames(20);
		assertTrue("drives off after it", Math.hypot(cache.w.vars[0] - x, cache.w.vars[2] - y) > 0.2);
	}

	@Test
	public void anSuvStageAsksForAnSuvAndThenOffersOnlyIt() {
		Phone phone = new Phone().start();
		for (int i = 0; i < 5; i++) racedatas.stages[i].solved = true;
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom, car 1
		buy(phone);
		phone.tap(450, 287);
		phone.tap(100, 27); // Next race
		// Each right arrow in the track menu moves up one stage; marking stages 1 to 5 solved is
		// what opens stage 6.
		for (int i = 0; i < 5; i++) phone.tap(410, 60); // stage 6, an SUV stage
		phone.tap(240, 295); // Next
		// Without an SUV in the garage, Next leaves the track menu in place and raises the ask box
		// instead.
		assertTrue("no SUV in the garage", cache.askbox.active);
		assertEquals(menu.TRACKMENU, cache.m.menuType);
		phone.tap(240, 215); // OK
		assertFalse(cache.askbox.active);
		assertEquals(menu.CAREERMENU, cache.m.menuType);

		phone.tap(100, 120); // Showroom
		for (int i = 0; i < 3; i++) phone.tap(410, 150); // car 4, an SUV
		buy(phone);
		phone.tap(450, 287);
		// Makes car 1 the current car again, so the car menu must switch to the SUV by itself.
		phone.tap(70, 196); // career arrow back to car 1
		assertEquals(0, cache.p.cPos);
		phone.tap(100, 27); // Next race, still stage 6
		phone.tap(240, 295); // Next: car choice switches to the SUV
		assertEquals(menu.CARMENU, cache.m.menuType);
		assertEquals(1, cache.p.cPos);
		phone.tap(410, 150);
		phone.tap(70, 150);
		// In an SUV stage both arrows stay on the single SUV in slot 1.
		assertEquals("arrows skip car 1", 1, cache.p.cPos);
		phone.tap(240, 295); // Next: start
		assertSame(cache.p.garage[1], cache.p.ccar);
	}

	/** A stage's opponents get the colours it gives them; the catalogue cars keep their own. */
	@Test
	public void opponentsAreTheStagesOwnCopiesOfTheCatalogueCars() {
		new Phone().start().toRace(0, 0); // three opponents made from car 1
		// One pixel from the same spot of each opponent bitmap; the three must all differ even
		// though all three opponents come from car 1.
		int c1 = cache.oppcar1.getPixel(24, 24), c2 = cache.oppcar2.getPixel(24, 24), c3 = cache.oppcar3.getPixel(24, 24);
		assertTrue(c1 != c2 && c2 != c3 && c1 != c3);
		assertEquals("white blue", cardatas.carList[0].color + " " + cardatas.carList[1].color);
		// the last stage's opponents are one faster than car 15, which stays as it is
		assertEquals(13f, cardatas.carList[14].topSpeed, 0);
		assertEquals(14f, racedatas.stages[24].opp1.topSpeed, 0);
	}

	@Test
	public void edgeTouchesSteerAndReverseUntilTheFingerLifts() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		car player = cache.viewport.playerCar;
		float steer = cache.p.ccar.steering;
		phone.frames(3);
		float way = player.way;
		phone.touch(ACTION_DOWN, 10, 300); // left edge
		phone.frames(3);
		// turned gives the signed change in heading. Three frames at the left edge turn the car by
		// three steering steps to the left, one step per frame.
		assertEquals(-3 * steer, turned(way, player.way), 0.01);
		phone.touch(ACTION_UP, 10, 300);
		way = player.way;
		phone.frames(3);
		assertEquals("lifting stops", way, player.way, 0);
		phone.touch(ACTION_DOWN, 470, 300); // right edge
		phone.frames(2);
		assertEquals(2 * steer, turned(way, player.way), 0.01);
		way = player.way;
		// A MOVE alone, with no new DOWN, switches steering to the side the finger is now on.
		phone.touch(ACTION_MOVE, 10, 300); // the finger slides over to the left edge
		phone.frames(2);
		assertEquals(-2 * steer, turned(way, player.way), 0.01);
		phone.touch(ACTION_UP, 10, 300);

		Rect back = cache.viewport.backTarget;
		phone.touch(ACTION_DOWN, back.centerX(), back.centerY());
		phone.frames(2);
		// After two frames of holding reverse, the speed is exactly -3.
		assertEquals(-3f, player.cSpeed, 0);
		double x = player.getCenterX(), y = player.getCenterY();
		phone.frames(3);
		double rad = Math.toRadians(player.way);
		// Projects the move onto the heading. At way 0 forward is up the screen, so ahead = -dy,
		// and at way 90 it is +x, so ahead = dx. A negative value therefore means the car moved
		// backwards.
		double ahead = (player.getCenterX() - x) * Math.sin(rad) - (player.getCenterY() - y) * Math.cos(rad);
		assertTrue("moves backwards: " + ahead, ahead < -6);
		phone.touch(ACTION_UP, back.centerX(), back.centerY());
		// This is checked straight after the up event, with no frame in between.
		assertEquals("lifting stops the car", 0f, player.cSpeed, 0);
		phone.frames(3);
		assertTrue("then it drives forward", player.cSpeed > 0);
	}

	@Test
	public void nitroNeedsALevelThenBoostsAndCoolsDown() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		car player = cache.viewport.playerCar;
		Rect nos = cache.viewport.nosbtn;
		phone.tap(nos.centerX(), nos.centerY());
		String none = colour(phone, nos);
		// With no nitro level, the button reads neither as ready (green) nor as cooling down
		// (red).
		assertTrue("no button without nitro: " + none, !none.equals("green") && !none.equals("red"));
		assertEquals(0, player.nosTimeready);
		assertEquals(0f, player.cNosSpeed, 0);

		// Gives the current car nitro level 1 directly; the next frame redraws the button.
		cache.p.ccar.nitroLVL = 1;
		phone.frame();
		assertEquals("ready", "green", colour(phone, nos));
		float speed = player.cSpeed;
		phone.touch(ACTION_DOWN, nos.centerX(), nos.centerY());
		phone.frame();
		assertEquals(0.5f, player.cNosSpeed, 0);
		// In the same frame the boost adds exactly 0.5 to the length of the velocity vector
		// (vars[1], vars[3]).
		assertEquals(speed + 0.5, Math.hypot(cache.w.vars[1], cache.w.vars[3]), 1e-4);
		long ready = player.nosTimeready;
		assertEquals("35 s from the press, 30 s after the boost", 30000, ready - player.nosActivated);
		phone.touch(ACTION_UP, nos.centerX(), nos.centerY());
		phone.tap(nos.centerX(), nos.centerY()); // second press
		// A second press during the cooldown leaves the ready time unchanged.
		assertEquals(ready, player.nosTimeready);
		assertEquals("cooling down", "red", colour(phone, nos));

		// The three frames are the one after the DOWN and the two inside the second press's tap.
		int frames = 3; // the frames since the press
		for (; frames < 200 && player.cNosSpeed > 0; frames++) phone.frame();
		// At 40 ms a frame, five seconds is 125 frames; the assertion allows one frame either way.
		assertEquals("the boost lasts five seconds", 5000, frames * 40, 40);
		phone.tap(nos.centerX(), nos.centerY());
		assertEquals("still cooling down", 0f, player.cNosSpeed, 0);
		assertEquals(ready, player.nosTimeready);
	}

	@Test
	public void tiltSteersOnlyOnceSwitchedOnInTheOptionsMenu() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		car player = cache.viewport.playerCar;
		float steer = cache.p.ccar.steering;
		float way = player.way;
		phone.tilt(20);
		phone.frames(3);
		assertEquals("off at first", way, player.way, 0);
		phone.item(2);
		// Item 2 switches tilt steering on; before this it was off, as the first check shows.
		assertTrue(phone.activity.sensorActive);
		way = player.way;
		phone.tilt(20);
		phone.frames(2);
		assertEquals(-2 * steer, turned(way, player.way), 0.01);
		// Measured from the same way as before: two frames at pitch 20 and two at pitch 10 make
		// four steps left.
		phone.tilt(10); // at the threshold the steering is kept
		phone.frames(2);
		assertEquals(-4 * steer, turned(way, player.way), 0.01);
		way = player.way;
		phone.tilt(-20);
		phone.frames(2);
		assertEquals(2 * steer, turned(way, player.way), 0.01);
		way = player.way;
		// Pitch 0 stops the steering, so way stays exactly where it was.
		phone.tilt(0);
		phone.frames(2);
		assertEquals(way, player.way, 0);
	}

	/**
	 * One lap of each race type, the car put into each checkpoint in turn: the lap counts in the
	 * race's direction only, and each type ranks by its own score.
	 */
	@Test
	public void eachRaceTypeCountsTheLapAndRanksByItsOwnScore() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		// Opens the stages up to stage 4 (index 3) so the pick of stage index 3 below is allowed.
		for (int i = 0; i < 3; i++) racedatas.stages[i].solved = true;
		int[][] races = {{0, 1}, {2, 0}, {3, 2}, {0, 2}};
		for (int[] sr : races) {
			// The first race is already loaded by toRace. For the others, two back presses first
			// pause and then quit to the career menu, where pick starts from.
			if (sr != races[0]) {
				phone.key(KeyEvent.KEYCODE_BACK);
				phone.key(KeyEvent.KEYCODE_BACK);
				phone.pick(sr[0], sr[1]);
			}
			racedatas.raceData data = racedatas.stages[sr[0]].races[sr[1]];
			String type = phone.activity.getString(data.raceType);
			assertEquals(type + ": laps as the race data says", data.rounds, cache.viewport.r.rounds);
			car p = cache.viewport.playerCar;
			racetrack.checkpoint[] cps = cache.viewport.r.checkpoints;
			int n = cps.length;
			// Crossing checkpoint 2 (n-2 when the race runs the other way) out of order must not
			// count, so cCheckpoint stays 0.
			phone.cross(cps[data.otherWayRound ? n - 2 : 2], 5);
			assertEquals(type + ": no skipping", 0, p.cCheckpoint);
			float speeds = 0;
			int flashes = 0;
			for (int k = 1; k <= n; k++) {
				// k runs from 1 to n, so the last cross is checkpoint 0 again (n % n), which
				// closes the lap. The other way the order is n-1, n-2, down to 0.
				phone.cross(cps[(data.otherWayRound ? n - k : k) % n], 5);
				speeds += p.cSpeed;
				phone.frame();
				if (white(phone)) flashes++;
				assertEquals(type, k % n, p.cCheckpoint);
			}
			// One full lap, passing every checkpoint, leaves cRound at 2.
			assertEquals(type, 2, p.cRound);
			assertEquals(type, 1, p.getPosition(false));
			boolean flashing = data.raceType == racedatas.RACETYPE_RADAR || data.raceType == racedatas.RACETYPE_SPEEDSECTOR;
			// A white screen is the flash of a new record; radar and sector races should flash
			// once per checkpoint and the other types never.
			assertEquals(type + ": a flash at each radar or sector record", flashing ? n : 0, flashes);
			oppcar rival = cache.viewport.oc1;
			// Each branch gives the rival a better score of the kind this race type ranks by, so
			// the player must drop to second.
			if (data.raceType == racedatas.RACETYPE_ROUND) {
				rival.cRound = 3;
			} else if (data.raceType == racedatas.RACETYPE_RADAR) {
				// The radar score is the sum of the speeds read after each crossing.
				assertEquals(speeds, p.radar, 1e-4);
				rival.radar = p.radar + 1;
			} else if (data.raceType == racedatas.RACETYPE_SPEEDSECTOR) {
				// The asserted 150 points are four sector records at 25 points each plus 50.
				assertEquals("four sector records and all sectors", 4 * 25 + 50, p.sectorPoints);
				rival.sectorPoints = p.sectorPoints + 1;
			} else {
				// a frame after the lap clock started, the first cross, then two frames a checkpoint
				// up to the last cross, which ends the lap: 2n + 1 frames
				assertEquals(type + ": lap time", (2 * n + 1) * 40, p.bestRoundTimestamp, 40);
				assertEquals(p.lastRoundTimestamp, p.bestRoundTimestamp);
				// A best lap of 1 ms beats the player's, since lap times rank lower first.
				rival.bestRoundTimestamp = 1;
			}
			assertEquals(type + ": a rival ahead", 2, p.getPosition(false));
		}
	}

	@Test
	public void backPausesOkResumesAndBackTwiceQuitsToTheCareerMenu() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		phone.frames(20);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(cache.paws.active);
		int start = cache.viewport.start;
		double x = cache.w.vars[0], y = cache.w.vars[2];
		phone.frames(10);
		// While paused, the start counter and the car's position do not change at all.
		assertEquals(start, cache.viewport.start);
		assertEquals(x, cache.w.vars[0], 0);
		assertEquals(y, cache.w.vars[2], 0);
		Rect ok = cache.paws.ok_btn;
		phone.tap(ok.centerX(), ok.centerY());
		assertFalse(cache.paws.active);
		phone.frames(3);
		assertTrue(cache.viewport.start > start + 3);
		assertTrue(Math.hypot(cache.w.vars[0] - x, cache.w.vars[2] - y) > 0.1);

		phone.key(KeyEvent.KEYCODE_MENU); // in a race the menu key pauses too
		assertTrue(cache.paws.active);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertFalse(cache.paws.active);
		assertTrue(cache.m.active);
		assertEquals(menu.CAREERMENU, cache.m.menuType);
		// Quitting stops the race itself, not only shows the menu over it.
		assertFalse(cache.viewport.isRunning);
	}

	private static void buy(Phone phone) {
		phone.tap(240, 295); // Buy
		phone.tap(180, 215); // Yes
	}

	/**
	 * Gives the signed turn in degrees, folded into -180..180. Java's % keeps the sign of the
	 * dividend, so a turn from 350 to 10 gives -340 % 360 = -340, which maps to +20.
	 */
	private static float turned(float from, float to) {
		float d = (to - from) % 360;
		return d > 180 ? d - 360 : d < -180 ? d + 360 : d;
	}

	/**
	 * Samples every 40 px over the 480 x 320 screen, 12 x 8 points; the first pixel that is not
	 * white ends the check.
	 */
	private static boolean white(Phone phone) {
		for (int y = 0; y < 320; y += 40)
			for (int x = 0; x < 480; x += 40) if (phone.screen.getPixel(x, y) != Color.WHITE) return false;
		return true;
	}

	/** The main colour of a screen area: black, red, yellow or green (start lights, nitro button). */
	private static String colour(Phone phone, Rect area) {
		// Averages red and green over every second pixel in each direction of the area; blue is
		// not used.
		long r = 0, g = 0;
		for (int y = area.top; y < area.bottom; y += 2)
			for (int x = area.left; x < area.right; x += 2) {
				r += Color.red(phone.screen.getPixel(x, y));
				g += Color.green(phone.screen.getPixel(x, y));
			}
		// n matches the number of samples taken. For example, a width of 5 samples x = left,
		// left+2 and left+4, which is (5+1)/2 = 3 columns.
		int n = ((area.height() + 1) / 2) * ((area.width() + 1) / 2);
		r /= n;
		g /= n;
		// When both channels are above 110 the result is yellow; otherwise a lead of more than 40
		// picks red or green, and anything else is black. For example, r 200 and g 60 gives red.
		return r > 110 && g > 110 ? "yellow" : r > g + 40 ? "red" : g > r + 40 ? "green" : "black";
	}

	/** Sounds the game has played through its SoundPool since clearPlayed. */
	private static int played() throws ReflectiveOperationException {
		// Reads the shadow's private list of played sounds by reflection; its size is the number
		// of plays since the last clearPlayed.
		Field f = ShadowSoundPool.class.getDeclaredField("playedSounds");
		f.setAccessible(true);
		return ((List<?>) f.get(shadowOf(cache.snd.soundPool))).size();
	}
}
