package com.weltanix.weloveapps.android.speedcontrol_light;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Vibrator;

import com.weltanix.weloveapps.android.speedcontrol_light.lib.car;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.oppcar;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.racetrack;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.physics.world;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player's car against the world of a career race on track 1 (stage 1, race 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PhysicsTest {

	/** Puts the player's car centre at screen pixel (x, y), heading way at speed. */
	private static void place(int x, int y, int way, float speed) {
		cache.w.vars[0] = cache.viewport.map.screenToSimX(x);
		cache.w.vars[2] = cache.viewport.map.screenToSimY(y);
		cache.viewport.playerCar.way = way;
		cache.viewport.playerCar.cSpeed = speed;
	}

	/** Puts body id (0 the player) at screen pixel (x, y), heading up at vy, as a step would. */
	private static void body(int id, int x, int y, double vy) {
		double[] v = cache.w.vars;
		v[id * 6] = cache.w.bods[id].x = cache.viewport.map.screenToSimX(x);
		v[id * 6 + 2] = cache.w.bods[id].y = cache.viewport.map.screenToSimY(y);
		v[id * 6 + 1] = v[id * 6 + 4] = v[id * 6 + 5] = cache.w.bods[id].angle = 0;
		v[id * 6 + 3] = vy;
	}

	@Test
	public void aWallHitAtSpeedCrashesThenTheCarSettlesAndDrivesOff() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		car player = cache.viewport.playerCar;
		float damage = cache.p.garage[cache.p.cPos].damage;
		// static object 7 of track 1: 180 x 80 px around (460, 880); drive up into it from below
		place(460, 1000, 0, 9);
		int frames = 0;
		while (!player.crashed && frames++ < 30) phone.frame();
		assertTrue("crashed", player.crashed);
		assertTrue("damage grows", cache.p.garage[cache.p.cPos].damage > damage);
		assertTrue("crash signalled", shadowOf((Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse("kept out of the wall", cache.w.bods[7].contains(cache.w.bods[0].x, cache.w.bods[0].y, true));
		frames = 0;
		while (player.crashed && frames++ < 50) phone.frame();
		assertFalse("settles within two seconds", player.crashed);
		double x = cache.w.vars[0], y = cache.w.vars[2];
		phone.frames(25);
		assertTrue("drives off", player.cSpeed > 2);
		assertTrue("moves", Math.hypot(cache.w.vars[0] - x, cache.w.vars[2] - y) > 0.2);
	}

	@Test
	public void carsStayInsideTheTrackEdges() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		world w = cache.w;
		int[][] runs = {{30, 500, 270}, {1000, 500, 90}, {500, 20, 0}, {500, 1000, 180}};
		for (int[] run : runs) {
			place(run[0], run[1], run[2], 9);
			for (int i = 0; i < 20; i++) {
				phone.frame();
				for (int id = 0; id < 4; id++) {
					assertTrue(w.bods[id].x > w.m_Left && w.bods[id].x < w.m_Right);
					assertTrue(w.bods[id].y > w.m_Bottom && w.bods[id].y < w.m_Top);
				}
			}
		}
	}

	/** A car found inside a wall is pushed back out the way it came, whatever its heading. */
	@Test
	public void aCarInsideAWallIsPushedBackTheWayItCame() {
		new Phone().start().toRace(0, 1);
		car player = cache.viewport.playerCar;
		// wall 7 spans x 370..550 and y 840..920, and 20 px more for a car's centre
		int[][] runs = {{385, 880, 90, 349, 880}, {460, 905, 0, 460, 941}}; // in from the left, from below
		for (int[] run : runs) {
			body(0, run[0], run[1], 0);
			place(run[0], run[1], run[2], 9);
			player.solveCollisions();
			assertEquals(run[3], cache.viewport.map.simToScreenX(cache.w.bods[0].x), 6);
			assertEquals(run[4], cache.viewport.map.simToScreenY(cache.w.bods[0].y), 6);
		}
	}

	@Test
	public void reversingIntoACarCrashesAndAddsDamage() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		car player = cache.viewport.playerCar;
		Rect back = cache.viewport.backTarget;
		phone.touch(ACTION_DOWN, back.centerX(), back.centerY());
		phone.frames(2);
		float damage = cache.p.garage[cache.p.cPos].damage;
		// heading up and backing down at 3 onto an opponent 22 px behind that comes up at 9
		place(460, 700, 0, -3);
		body(0, 460, 700, -3);
		body(3, 460, 722, 9);
		phone.frame();
		assertTrue("crashed", player.crashed);
		assertTrue("damage grows", cache.p.garage[cache.p.cPos].damage > damage);
	}

	/** Wall 4 stands where the track shows it: its far end takes the car's centre. */
	@Test
	public void theWallsOfTrackOneStandAsDrawn() {
		new Phone().start().toRace(0, 1);
		int px = cache.racetrack.getPixel(643, 296);
		assertTrue("drawn as a wall", Color.red(px) > 150 && Color.green(px) < 110);
		assertTrue(cache.w.bods[4].contains(cache.viewport.map.screenToSimX(643), cache.viewport.map.screenToSimY(296), false));
	}

	/** An opponent that finds a wall ahead takes up the route again at the waypoint nearest it. */
	@Test
	public void anOpponentFacingAWallReroutesFromTheNearestWaypoint() {
		new Phone().start().toRace(0, 1);
		oppcar opp = cache.viewport.oc1;
		body(1, 460, 880, 0); // in the middle of wall 7, spinning: crashed, it stops
		cache.w.vars[11] = 20;
		opp.update();
		assertTrue(opp.crashed);
		cache.w.vars[11] = 0;
		opp.update(); // from a standstill its probe a step ahead stays in the wall
		racetrack.waypoint wp = cache.viewport.r.wps[opp.cPoint];
		assertTrue(wp.x + "," + wp.y, Math.hypot(wp.x - 460, wp.y - 880) < 150);
	}
}
