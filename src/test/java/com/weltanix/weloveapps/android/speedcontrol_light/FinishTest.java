package com.weltanix.weloveapps.android.speedcontrol_light;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.car;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.oppcar;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.racetrack;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The end of a career race: place, prize cards, prize, and what is saved of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class FinishTest {

	/**
	 * Stage 1, race 2 (three laps forward on track 1), with the stage's other two races solved:
	 * the first lap driven with edge touches along the route, the other two through the
	 * checkpoints, so that the player wins.
	 */
	@Test
	public void aWonRacePaysWithStageBonusOffersCardsAndIsSaved() {
		Phone phone = new Phone().start();
		phone.toRace(0, 1);
		racedatas.stageData stage = racedatas.stages[0];
		stage.races[0].solved = true;
		stage.races[2].solved = true;
		car player = cache.viewport.playerCar;
		int money = cache.p.getMoney();
		int frames = 1; // the lap clock started one frame before the countdown ended
		for (; frames < 600 && player.cRound < 2; frames++) {
			steer(phone, player);
			phone.frame();
		}
		phone.touch(ACTION_UP, 240, 150);
		assertEquals("a lap driven", 2, player.cRound);
		assertEquals("lap time: the frames driven", frames * 40, player.lastRoundTimestamp, 40);
		for (int lap = 0; lap < 2; lap++)
			for (int k = 1; k <= 4; k++) phone.cross(cache.viewport.r.checkpoints[k % 4], 5);

		assertTrue(cache.quickwin.active);
		assertFalse(cache.viewport.isRunning);
		assertEquals(4, player.cRound);
		assertEquals(1, cache.viewport.playerpos);
		assertEquals(stage.races[1].price1st + stage.win1st, cache.viewport.moneyWin);
		assertEquals(money + cache.viewport.moneyWin, cache.p.getMoney());
		assertTrue(stage.races[1].solved);
		assertTrue(stage.solved);
		assertEquals("best lap: four frames through the checkpoints", 4 * 40, player.bestRoundTimestamp, 40);
		assertEquals("record shown", player.bestRoundTimestamp, cache.viewport.newTrackRecord);

		money = cache.p.getMoney();
		tap(phone, cache.quickwin.ok_btn);
		assertFalse(cache.quickwin.active);
		assertTrue("cards", cache.racewin.active);
		tap(phone, cache.racewin.Card3);
		assertFalse(cache.racewin.active);
		assertTrue(cache.prizewin.active);
		int prize = cache.viewport.moneyWin, part = cache.viewport.tuneWin;
		assertTrue(prize == 0 || prize == 5000);
		assertEquals(money + prize, cache.p.getMoney());
		assertTrue("a won part is free", part == 0 || cache.p.ccar.pricesUpgrades[part] == 0);
		tap(phone, cache.prizewin.ok_btn);
		assertFalse(cache.prizewin.active);
		assertTrue(cache.m.active);
		assertEquals(menu.CAREERMENU, cache.m.menuType);

		money = cache.p.getMoney();
		long best = player.bestRoundTimestamp;
		phone.stop();
		new Phone().start(); // clears the flags in memory, then loads the save
		assertEquals(money, cache.p.getMoney());
		assertTrue(racedatas.stages[0].races[1].solved);
		assertTrue(racedatas.stages[0].solved);
		assertEquals("best time saved", best, racedatas.stages[0].races[1].bestTime);
		assertNotNull(cache.p.garage[0]);
		if (part != 0) assertEquals(0, cache.p.garage[0].pricesUpgrades[part]);
	}

	/**
	 * A radar race crawled through three laps while every opponent has passed a radar at speed:
	 * fourth place wins nothing, solves nothing and skips the cards.
	 */
	@Test
	public void aFourthPlaceWinsNothingAndGoesStraightBackToTheCareerMenu() {
		Phone phone = new Phone().start();
		phone.toRace(2, 0);
		oppcar[] opps = {cache.viewport.oc1, cache.viewport.oc2, cache.viewport.oc3};
		for (int f = 0; f < 600 && Math.min(opps[0].radar, Math.min(opps[1].radar, opps[2].radar)) < 3; f++) phone.frame();
		int money = cache.p.getMoney();
		racetrack.checkpoint[] cps = cache.viewport.r.checkpoints;
		for (int lap = 0; lap < 3; lap++)
			for (int i = cps.length - 1; i >= 0; i--) {
				phone.cross(cps[i], 0);
			}

		assertTrue(cache.quickwin.active);
		assertEquals(4, cache.viewport.playerpos);
		assertEquals(0, cache.viewport.moneyWin);
		assertEquals(money, cache.p.getMoney());
		assertFalse(racedatas.stages[2].races[0].solved);
		tap(phone, cache.quickwin.ok_btn);
		assertFalse(cache.quickwin.active);
		assertFalse(cache.racewin.active);
		assertTrue(cache.m.active);
		assertEquals(menu.CAREERMENU, cache.m.menuType);
	}

	/**
	 * Touches the left or right edge while the route 45 waypoints ahead of the nearest one lies
	 * more than 5 degrees off the car's heading, and lifts the finger otherwise. On track 1 the
	 * forward race runs up the route's indexes.
	 */
	private static void steer(Phone phone, car player) {
		racetrack.waypoint[] wps = cache.viewport.r.wps;
		double x = player.getCenterX(), y = player.getCenterY(), nearest = Double.MAX_VALUE;
		int at = 0;
		for (int i = 0; i < wps.length; i++) {
			double d = Math.hypot(wps[i].x - x, wps[i].y - y);
			if (d < nearest) {
				nearest = d;
				at = i;
			}
		}
		racetrack.waypoint to = wps[(at + 45) % wps.length];
		double off = (Math.toDegrees(Math.atan2(to.x - x, y - to.y)) - player.way) % 360;
		if (off > 180) off -= 360;
		if (off < -180) off += 360;
		if (off < -5) phone.touch(ACTION_DOWN, 10, 300);
		else if (off > 5) phone.touch(ACTION_DOWN, 470, 300);
		else phone.touch(ACTION_UP, 240, 150);
	}

	/** The windows' buttons and cards are in raw screen pixels. */
	private static void tap(Phone phone, Rect r) {
		phone.tap(r.centerX(), r.centerY());
	}
}
