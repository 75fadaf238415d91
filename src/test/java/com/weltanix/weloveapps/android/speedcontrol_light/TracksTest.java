/*
 * Each case starts the app, drives it to one stage's race while capturing standard output, and
 * checks that the loaded track number and the race's direction flag match the case. It then checks
 * that the loader printed no route error and that every waypoint on the main and alternate routes
 * is set. Finally it steps frames until all three opponents reach a cRound of at least 2.
 */
package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltanix.weloveapps.android.speedcontrol_light.lib.oppcar;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.racetrack;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

/**
 * Each track in each direction that stages 1-6 race on it: the loader finds both routes whole,
 * and the game's own loop drives the three opponents through the checkpoints to a lap.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TracksTest {
	private final int track, stage, race;
	private final boolean otherWayRound;

	public TracksTest(int track, boolean otherWayRound, int stage, int race) {
		this.track = track;
		this.otherWayRound = otherWayRound;
		this.stage = stage;
		this.race = race;
	}

	@Parameters(name = "track {0}, otherWayRound {1}")
	public static List<Object[]> races() {
		// Each row is track, otherWayRound, stage index and race index; the test name shows only
		// the first two, so the indices identify the race to reach.
		return Arrays.asList(new Object[][] {
			{1, false, 0, 1}, {1, true, 0, 0},
			{2, false, 4, 0},
			{3, false, 4, 1},
			{4, false, 1, 1}, {4, true, 2, 1},
			{5, false, 1, 2}, {5, true, 2, 2},
			{7, false, 5, 3},
		});
	}

	@Test
	public void routesAreWholeAndOpponentsLapThroughTheCheckpoints() {
		Phone phone = new Phone().start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends each print straight into the buffer, so the route-error text can be
		// searched after loading.
		System.setOut(new PrintStream(printed, true));
		try {
			phone.toRace(stage, race);
		} finally {
			// Restored in finally so a failing toRace still leaves later output going to the
			// console.
			System.setOut(out);
		}
		racetrack r = cache.viewport.r;
		assertEquals(track, r.cRacetrack);
		assertEquals(otherWayRound, racedatas.stages[stage].races[race].otherWayRound);
		assertFalse(printed.toString().contains("Error finding Route"));
		for (Object wp : r.wps) assertNotNull("main route", wp);
		for (Object wp : r.alternateWps) assertNotNull("alternate route", wp);

		oppcar[] opps = {cache.viewport.oc1, cache.viewport.oc2, cache.viewport.oc3};
		// The loop stops as soon as every opponent has lapped; the 1500-frame cap keeps a stuck
		// opponent from hanging the test.
		for (int frame = 0; frame < 1500 && !lapped(opps); frame++) phone.frame();
		for (int i = 0; i < 3; i++) assertTrue("opponent " + (i + 1) + " laps", opps[i].cRound >= 2);
	}

	private static boolean lapped(oppcar[] opps) {
		for (oppcar o : opps) if (o.cRound < 2) return false;
		return true;
	}
}
