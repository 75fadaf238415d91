package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The saved game: what the game saved comes back when the activity starts again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SaveTest {

	@Test
	public void progressGarageAndSettingsComeBackAfterARestart() {
		Phone phone = new Phone().start();
		racedatas.raceData race = racedatas.stages[0].races[1];
		racedatas.stages[0].solved = true;
		race.solved = true;
		race.bestTime = 61234;
		race.lastPlace = 2;
		phone.item(4); // sound off
		phone.item(5); // music off
		phone.item(6); // vibration off
		phone.item(2); // tilt steering on
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom
		phone.tap(410, 150); // car 2
		phone.tap(240, 295); // Buy, which saves
		phone.tap(180, 215);
		phone.tap(450, 287);
		phone.tap(100, 70); // Garage
		phone.tap(100, 285); // Colour
		phone.tap(100, 27); // Engine
		phone.tap(100, 27); // level 1
		phone.tap(450, 287);
		phone.tap(450, 287);
		phone.tap(180, 215); // save: Yes
		int money = cache.p.getMoney();
		String colour = cache.p.garage[0].color;
		int[] prices = cache.p.garage[0].pricesUpgrades.clone();
		phone.stop();
		race.lastPlace = 0; // as in a fresh process; Phone.start clears solved flags and best times

		new Phone().start();
		assertTrue(racedatas.stages[0].solved);
		assertFalse(racedatas.stages[1].solved);
		assertTrue(race.solved);
		assertEquals(61234, race.bestTime);
		assertEquals(2, race.lastPlace);
		assertFalse(cache.snd.sndActive);
		assertFalse(cache.snd.msActive);
		assertFalse(Phone.music("mainBG").isPlaying());
		assertFalse(cache.snd.vibrateActive);
		assertTrue(cache.main.sensorActive);
		assertEquals(money, cache.p.getMoney());
		cardatas.carData car = cache.p.garage[0];
		assertEquals(cardatas.carList[1].name, car.name);
		assertEquals(colour, car.color);
		assertEquals(1, car.motorLVL);
		assertEquals(cardatas.carList[1].topSpeed + cardatas.tuneDatas[0].addTopSpeed, car.topSpeed, 1e-4);
		assertEquals(0, prices[0]); // the paid level stays paid, the others keep their prices
		assertArrayEquals(prices, car.pricesUpgrades);
		assertNull(cache.p.garage[1]);
		assertEquals(menu.MAINMENU, cache.m.menuType);
	}
}
