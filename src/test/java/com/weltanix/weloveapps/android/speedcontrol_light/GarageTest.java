/*
 * Drives the showroom, garage, upgrade, repair and career-reset screens with taps at fixed pixels
 * on a 480x320 landscape screen, then checks the shared state in cache and racedatas and what
 * reached the save preferences. Each test gets its Phone from showroom, careerWithCar or garage,
 * which build on one another in that order, so a change to the showroom taps moves every later
 * test. Taps at (180,215) and (300,215) answer Yes and No in the ask box, (240,215) is its OK and
 * (450,287) goes back, so the order of taps is the order of screens. Money figures start from the
 * 50000 a fresh career holds.
 */
package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cardatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Showroom, garage and career reset, through touches as the player uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GarageTest {

	@Test
	public void showroomBrowsesAllFifteenCarsBothWays() {
		Phone phone = showroom();
		StringBuilder locks = new StringBuilder();
		for (int i = 0; i < 15; i++) {
			assertEquals(i, cache.m.cShowCar);
			locks.append(cache.m.isLocked ? 'L' : '-');
			phone.tap(410, 150); // right
		}
		assertEquals(0, cache.m.cShowCar);
		// Fifteen right taps from car 0 wrap back to car 0, and with no stage solved only the
		// first two cars are open.
		assertEquals("--LLLLLLLLLLLLL", locks.toString());
		racedatas.stages[2].solved = true; // opens cars 3 and 4
		phone.tap(70, 150); // left wraps to the last car
		locks.setLength(0);
		// Walking left from car 14 and inserting at the front keeps the string in car order; the
		// last tap, from car 0, wraps to 14 again.
		for (int i = 14; i >= 0; i--) {
			assertEquals(i, cache.m.cShowCar);
			locks.insert(0, cache.m.isLocked ? 'L' : '-');
			phone.tap(70, 150);
		}
		assertEquals("----LLLLLLLLLLL", locks.toString());
		assertEquals(14, cache.m.cShowCar);
		for (racedatas.stageData s : racedatas.stages) s.solved = true;
		// The frame lets the showroom take up the new stage flags before isLocked is read for car
		// 14.
		phone.frame();
		assertTrue("cars 5 to 15: full version only", cache.m.isLocked);
	}

	@Test
	public void buyingAFreeCarPaysAndSavesIt() {
		Phone phone = showroom();
		phone.tap(410, 150); // car 2
		phone.tap(240, 295); // Buy
		assertEquals(1, cache.askbox.type);
		phone.tap(180, 215); // Yes
		int price = cardatas.carList[1].price;
		// Car 2's list price comes off the starting 50000.
		assertEquals(50000 - price, cache.p.getMoney());
		assertEquals(cardatas.carList[1].name, cache.p.garage[0].name);
		assertFalse(cache.askbox.active);
		assertEquals(menu.SHOWROOMMENU, cache.m.menuType);
		SharedPreferences saved = saved();
		assertEquals(50000 - price, saved.getInt("player.money", -1));
		// The slot's car is saved by name as an int; the empty slot 1 reads back 0, not the -1
		// default, so it was written too.
		assertEquals(cardatas.carList[1].name, saved.getInt("cache.p.garage0.name", -1));
		assertEquals(0, saved.getInt("cache.p.garage1.name", -1));

		phone.tap(240, 295);
		phone.tap(300, 215); // No buys nothing
		assertEquals(50000 - price, cache.p.getMoney());
		assertNull(cache.p.garage[1]);
	}

	/** Without the money or a free slot nothing is bought or charged, and a box says why. */
	@Test
	public void buyingNeedsMoneyAndAFreeSlot() {
		Phone phone = showroom();
		// One below car 1's price, so the purchase must fail by a single unit.
		cache.p.money = cardatas.carList[0].price - 1;
		phone.tap(240, 295);
		phone.tap(180, 215);
		assertTrue(cache.askbox.active);
		assertEquals(8, cache.askbox.type);
		phone.tap(240, 215); // OK
		assertFalse(cache.askbox.active);
		assertEquals(cardatas.carList[0].price - 1, cache.p.getMoney());
		assertNull(cache.p.garage[0]);
		// The -1 default means nothing at all was saved by the failed purchase.
		assertEquals(-1, saved().getInt("player.money", -1));

		cache.p.money = 200000;
		for (int i = 0; i < 5; i++) {
			if (i == 3) phone.tap(410, 150); // cars 1, 1, 1, 2, 2
			phone.tap(240, 295);
			phone.tap(180, 215);
		}
		// Five purchases fill all five slots.
		for (cardatas.carData car : cache.p.garage) assertNotNull(car);
		int money = cache.p.getMoney();
		assertEquals(200000 - 3 * cardatas.carList[0].price - 2 * cardatas.carList[1].price, money);
		phone.tap(240, 295);
		phone.tap(180, 215); // a sixth car
		assertTrue(cache.askbox.active);
		// Type 9 is the full-garage box; the money, the selected slot and slot 0's car stay as
		// they were.
		assertEquals(9, cache.askbox.type);
		assertEquals(money, cache.p.getMoney());
		assertEquals(0, cache.p.cPos);
		assertEquals(cardatas.carList[0].name, cache.p.garage[0].name);
	}

	@Test
	public void upgradesAreBoughtOnceAndRecalculateTheCar() {
		Phone phone = garage();
		cardatas.carData car = cache.p.getcurrentCarData();
		float base = cardatas.carList[0].topSpeed;
		// Upgrade prices scale with the car's list price over 20000 and are truncated to int after
		// the multiply, so a car at 30000 pays 1.5 times a part's listed price.
		double scale = cardatas.carList[0].price / 20000.0;
		int money = cache.p.getMoney();
		phone.tap(100, 27); // Engine
		assertEquals(menu.SUBMENU_MOTOR, cache.m.subMenu);
		// Level rows are 43 px apart from y 27, so 113 is level 3, 199 level 5 and 285 level 7.
		phone.tap(100, 27); // level 1
		money -= (int) (cardatas.tuneDatas[0].price * scale);
		assertEquals(money, cache.p.getMoney());
		assertEquals(1, car.motorLVL);
		// topSpeed holds the base plus only the fitted level's addTopSpeed, not a sum over levels,
		// which the drop back to level 1 also shows.
		assertEquals(base + cardatas.tuneDatas[0].addTopSpeed, car.topSpeed, 1e-4);
		phone.tap(100, 113); // level 3
		money -= (int) (cardatas.tuneDatas[2].price * scale);
		assertEquals(money, cache.p.getMoney());
		assertEquals(3, car.motorLVL);
		assertEquals(base + cardatas.tuneDatas[2].addTopSpeed, car.topSpeed, 1e-4);
		phone.tap(100, 27); // level 1 again is paid for
		assertEquals(money, cache.p.getMoney());
		assertEquals(1, car.motorLVL);
		assertEquals(base + cardatas.tuneDatas[0].addTopSpeed, car.topSpeed, 1e-4);
		phone.tap(100, 285); // level 7 is not for sale
		assertEquals(1, car.motorLVL);
		assertEquals(money, cache.p.getMoney());
		phone.tap(450, 287); // back to the categories
		phone.tap(100, 199); // Tires: the tires block, charged and fitted as tires
		assertEquals(menu.SUBMENU_REIFEN, cache.m.subMenu);
		// The test expects seven tune entries per category, so the tires' level 1 sits at
		// (SUBMENU_REIFEN - 1) * 7; this assert checks that entry really is a tire part.
		assertEquals(cardatas.tuneData.TUNETYPE_REIFEN, cardatas.tuneDatas[(menu.SUBMENU_REIFEN - 1) * 7].type);
		phone.tap(100, 27); // level 1
		money -= (int) (cardatas.tuneDatas[(menu.SUBMENU_REIFEN - 1) * 7].price * scale);
		assertEquals(money, cache.p.getMoney());
		assertEquals(1, car.reifenLVL);
		// The drive level stays 0, so the tire purchase changed reifenLVL only.
		assertEquals(0, car.antriebLVL);

		cache.p.money = 100;
		// At 100 money, level 5 tires cost more than the player has.
		phone.tap(100, 199); // level 5, too dear
		assertTrue(cache.askbox.active);
		assertEquals(8, cache.askbox.type);
		phone.tap(240, 215); // OK
		assertFalse(cache.askbox.active);
		assertEquals(1, car.motorLVL);
		assertEquals(100, cache.p.getMoney());
		phone.tap(450, 287); // back to the categories, no question
		assertEquals(0, cache.m.subMenu);
		assertFalse(cache.askbox.active);
	}

	@Test
	public void colourCyclesAndRepairCostsThePriceTimesTheDamage() {
		Phone phone = garage();
		cardatas.carData car = cache.p.getcurrentCarData();
		// A distinct String object, so the colour cycle is checked on a value equal to, but not
		// the same instance as, the listed colour.
		car.color = new String("white"); // as read back from a saved game
		StringBuilder colours = new StringBuilder(car.color);
		for (int i = 0; i < 6; i++) {
			phone.tap(100, 285); // Colour
			colours.append(' ').append(car.color);
		}
		// Six taps pass the five other colours and return to white.
		assertEquals("white black red green blue yellow white", colours.toString());

		int money = cache.p.getMoney();
		car.damage = 20;
		phone.tap(450, 215); // Repair
		assertEquals(7, cache.askbox.type);
		phone.tap(300, 215); // No
		assertEquals(20, car.damage, 0);
		assertEquals(money, cache.p.getMoney());
		phone.tap(450, 215);
		phone.tap(180, 215); // Yes
		assertEquals(0, car.damage, 0);
		// Repair costs price times damage over 100: 20 damage costs a fifth of the price.
		assertEquals(money - car.price / 5, cache.p.getMoney());
		// With no damage left, both ends of the bar show the same colour.
		assertEquals("the empty damage bar ends as it starts", phone.screen.getPixel(352, 92), phone.screen.getPixel(448, 92));

		car.damage = 100;
		// Full damage costs the whole price, one more than the player has.
		cache.p.money = car.price - 1;
		phone.tap(450, 215);
		phone.tap(180, 215);
		assertTrue("not enough money", cache.askbox.active);
		assertEquals(8, cache.askbox.type);
		assertEquals(100, car.damage, 0);
		assertEquals(car.price - 1, cache.p.getMoney());
	}

	@Test
	public void leavingTheGarageAsksToSave() {
		Phone phone = garage();
		int money = cache.p.getMoney();
		phone.tap(100, 27); // Engine
		phone.tap(100, 27); // level 1
		phone.tap(450, 287); // back to the categories
		phone.tap(450, 287); // back: save?
		// Type 10 is the save question asked on leaving the garage.
		assertEquals(10, cache.askbox.type);
		phone.tap(300, 215); // No: what was saved comes back
		assertEquals(menu.CAREERMENU, cache.m.menuType);
		assertEquals(money, cache.p.getMoney());
		// No reloads the last save, made when car 1 was bought, so the engine level and the money
		// spent on it both go back.
		assertEquals(0, cache.p.getcurrentCarData().motorLVL);

		phone.tap(100, 70); // Garage
		phone.tap(100, 27);
		phone.tap(100, 27);
		phone.tap(450, 287);
		phone.tap(450, 287);
		phone.tap(180, 215); // Yes
		assertEquals(menu.CAREERMENU, cache.m.menuType);
		assertTrue(cache.p.getMoney() < money);
		// Yes writes the new money and engine level into the save.
		assertEquals(cache.p.getMoney(), saved().getInt("player.money", -1));
		assertEquals(1, saved().getInt("cache.p.garage0.motorLVL", -1));
	}

	@Test
	public void resetCareerClearsMoneyProgressAndGarageOnlyOnYes() {
		Phone phone = showroom();
		racedatas.stages[0].solved = true;
		racedatas.stages[0].races[0].solved = true;
		phone.tap(240, 295); // buy car 1, which saves the progress too
		phone.tap(180, 215);
		// Back to the career menu, where Reset Career is offered.
		phone.tap(450, 287);
		cache.p.money = 12345;
		phone.tap(100, 288); // Reset Career
		// Type 11 is the reset question; No leaves money, garage and stage flags untouched.
		assertEquals(11, cache.askbox.type);
		phone.tap(300, 215); // No
		assertFalse(cache.askbox.active);
		assertEquals(12345, cache.p.getMoney());
		assertNotNull(cache.p.garage[0]);
		assertTrue(racedatas.stages[0].solved);

		phone.tap(100, 288);
		phone.tap(180, 215); // Yes
		assertFalse(cache.askbox.active);
		// Yes restores the starting 50000, empties the garage and clears both stage and race
		// flags.
		assertEquals(50000, cache.p.getMoney());
		assertNull(cache.p.garage[0]);
		assertFalse(racedatas.stages[0].solved);
		assertFalse(racedatas.stages[0].races[0].solved);
		assertEquals(menu.CAREERMENU, cache.m.menuType);
		phone.tap(100, 70); // Garage is gone with the car
		assertEquals(menu.CAREERMENU, cache.m.menuType);
	}

	/**
	 * Opens Career from the main menu, then the showroom, with no car bought.
	 */
	private static Phone showroom() {
		Phone phone = new Phone().start();
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom
		assertEquals(menu.SHOWROOMMENU, cache.m.menuType);
		return phone;
	}

	/** Buys car 1 and goes back to the career menu. */
	private static Phone careerWithCar() {
		Phone phone = showroom();
		phone.tap(240, 295);
		phone.tap(180, 215);
		phone.tap(450, 287);
		return phone;
	}

	/**
	 * The garage only opens with a car, so it builds on careerWithCar.
	 */
	private static Phone garage() {
		Phone phone = careerWithCar();
		phone.tap(100, 70);
		assertEquals(menu.GARAGEMENU, cache.m.menuType);
		return phone;
	}

	/**
	 * Reads the game's save file itself, so asserts see what was written rather than what is in
	 * memory.
	 */
	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("POCKET_SPEEDOS_GAMESAVE", Context.MODE_PRIVATE);
	}
}
