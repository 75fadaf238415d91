package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The showroom's lock and the garage's sell price, through touches as the player uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SlipsTest {

	@Test
	public void confirmingBuyOnALockedCarBuysNothing() {
		Phone phone = new Phone().start();
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom
		for (int i = 0; i < 4; i++) phone.tap(410, 150); // right arrow to car 5, full version only
		assertEquals(4, cache.m.cShowCar);
		assertTrue(cache.m.isLocked);
		phone.tap(240, 295); // Buy
		phone.tap(180, 215); // Yes
		assertEquals(50000, cache.p.getMoney());
		for (cardatas.carData slot : cache.p.garage) assertNull(slot);
		assertEquals(menu.SHOWROOMMENU, cache.m.menuType);
	}

	@Test
	public void sellingACarPaysHalfItsPrice() {
		Phone phone = new Phone().start();
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom, car 1
		phone.tap(240, 295); // Buy
		phone.tap(180, 215); // Yes
		int price = cardatas.carList[0].price;
		assertEquals(50000 - price, cache.p.getMoney());
		assertNotNull(cache.p.garage[0]);
		phone.tap(450, 287); // back to the career menu
		phone.tap(100, 70); // Garage
		assertEquals(menu.GARAGEMENU, cache.m.menuType);
		phone.tap(450, 145); // Sell
		phone.tap(180, 215); // Yes
		assertEquals(50000 - price + price / 2, cache.p.getMoney());
		assertNull(cache.p.garage[0]);
	}
}
