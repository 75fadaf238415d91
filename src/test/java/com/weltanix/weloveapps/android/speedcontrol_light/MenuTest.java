package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.lib.car;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.help;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Main menu, help, exit, career, track menu and the options menu, through touches and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MenuTest {

	@Test
	public void helpPagesWrapAndCloseBackToTheMenu() {
		help.page = 0; // a static, like racedatas' flags: start as a fresh process does
		Phone phone = new Phone().start();
		phone.tap(271, 234); // Help
		assertTrue(help.active);
		assertEquals(View.VISIBLE, cache.helper.getVisibility());
		assertEquals(View.INVISIBLE, cache.viewport.getVisibility());
		assertEquals("1/8", cache.helppage.getText().toString());
		for (int i = 2; i <= 8; i++) phone.tap(385, 290); // next page
		assertEquals("8/8", cache.helppage.getText().toString());
		phone.tap(385, 290);
		assertEquals("1/8", cache.helppage.getText().toString());
		phone.tap(450, 287); // close
		assertFalse(help.active);
		assertEquals(View.INVISIBLE, cache.helper.getVisibility());
		assertEquals(View.VISIBLE, cache.viewport.getVisibility());
		assertEquals(menu.MAINMENU, cache.m.menuType);

		phone.tap(320, 180); // Career, then help from the options menu
		phone.item(3);
		assertTrue(help.active);
		assertEquals(View.VISIBLE, cache.helper.getVisibility());
		phone.tap(385, 290);
		assertEquals("2/8", cache.helppage.getText().toString());
		phone.tap(450, 287);
		assertFalse(help.active);
		assertEquals(View.VISIBLE, cache.viewport.getVisibility());
		assertEquals(menu.MAINMENU, cache.m.menuType);
	}

	@Test
	public void exitAndBackOnTheMainMenuCloseTheGame() {
		Phone phone = new Phone().start();
		phone.tap(271, 289); // Exit
		assertTrue(phone.activity.isFinishing());
		assertTrue("tilt listener released", shadowOf(phone.sensors).getListeners().isEmpty());
		assertFalse(Phone.music("mainBG").isPlaying());

		phone = new Phone().start();
		phone.tap(320, 180); // Career
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(menu.MAINMENU, cache.m.menuType);
		assertFalse(phone.activity.isFinishing());
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void careerMenuNeedsACarAndItsArrowsCycleTheGarage() {
		Phone phone = new Phone().start();
		phone.tap(320, 180); // Career
		assertTrue("no-car hint", whites(phone.screen, 125, 170, 160, 215) > 0);
		phone.tap(100, 70); // Garage
		phone.tap(100, 27); // Next Race
		phone.tap(410, 196); // right arrow
		assertEquals(menu.CAREERMENU, cache.m.menuType);
		assertNull(cache.p.getcurrentCarData());

		phone.tap(100, 120); // Showroom: buy car 1 and car 2
		phone.tap(240, 295);
		phone.tap(180, 215);
		phone.tap(410, 150);
		phone.tap(240, 295);
		phone.tap(180, 215);
		phone.tap(450, 287); // back to the career menu
		assertEquals(0, whites(phone.screen, 125, 170, 160, 215));
		assertEquals(1, cache.p.cPos);
		int[] seen = new int[4];
		phone.tap(410, 196); // right, past the empty slots to slot 0
		seen[0] = cache.p.cPos;
		phone.tap(410, 196);
		seen[1] = cache.p.cPos;
		phone.tap(70, 196); // left
		seen[2] = cache.p.cPos;
		phone.tap(70, 196); // left, past the empty slots to slot 1
		seen[3] = cache.p.cPos;
		assertEquals("[0, 1, 0, 1]", Arrays.toString(seen));
		phone.tap(100, 70);
		assertEquals(menu.GARAGEMENU, cache.m.menuType);
	}

	@Test
	public void trackMenuArrowsWrapAndStagesOpenOneAfterAnother() {
		Phone phone = buyCarAndOpenTrackMenu();
		int[] race1 = raceBox(phone);
		phone.tap(410, 196); // next race
		assertFalse(Arrays.equals(race1, raceBox(phone)));
		phone.tap(410, 196);
		phone.tap(410, 196); // stage 1 has 3 races: back to race 1
		assertEquals(0, cache.m.cRace);
		assertTrue(Arrays.equals(race1, raceBox(phone)));
		phone.tap(70, 196); // previous race wraps to the last real race
		assertEquals(2, cache.m.cRace);
		phone.tap(70, 60); // previous stage wraps to stage 25 and resets the race
		assertEquals(24, cache.m.cStage);
		assertEquals(0, cache.m.cRace);
		assertTrue(cache.m.isLocked);
		phone.tap(410, 60);
		phone.tap(410, 60); // stage 2, locked until stage 1 is solved
		assertEquals(1, cache.m.cStage);
		assertTrue(cache.m.isLocked);
		phone.tap(240, 293); // Next does nothing
		assertEquals(menu.TRACKMENU, cache.m.menuType);
		racedatas.stages[0].solved = true;
		phone.frame();
		assertFalse(cache.m.isLocked);
		for (racedatas.stageData s : racedatas.stages) s.solved = true;
		for (int i = 1; i < 6; i++) phone.tap(410, 60);
		assertEquals(6, cache.m.cStage); // stage 7 on: full version only
		assertTrue(cache.m.isLocked);
		phone.tap(70, 60);
		assertFalse(cache.m.isLocked);
		phone.tap(70, 60);
		phone.tap(240, 293); // Next on an open stage chooses the car
		assertEquals(menu.CARMENU, cache.m.menuType);
		phone.tap(450, 287);
		assertEquals(menu.TRACKMENU, cache.m.menuType);
	}

	@Test
	public void optionsSwitchSoundMusicAndVibration() {
		Phone phone = new Phone().start();
		List<?> played = ReflectionHelpers.getField(shadowOf(cache.snd.soundPool), "playedSounds");
		phone.tap(40, 40); // every touch on the main menu clicks
		assertEquals(1, played.size());
		phone.item(4); // sound off
		phone.tap(40, 40);
		assertEquals(1, played.size());
		phone.item(4);
		phone.tap(40, 40);
		assertEquals(2, played.size());

		assertTrue(Phone.music("mainBG").isPlaying()); // the main menu tune (sound.java swaps names)
		phone.item(5); // music off
		assertFalse(Phone.music("mainBG").isPlaying());
		phone.tap(320, 180); // Career would start the other tune
		assertFalse(Phone.music("ingameBG").isPlaying());
		phone.item(5);
		phone.key(KeyEvent.KEYCODE_BACK); // the next change of tune plays again
		assertTrue(Phone.music("mainBG").isPlaying());

		phone.item(6); // vibration off (on: PhysicsTest), then a crash in a race
		phone.toRace(0, 1);
		car player = cache.viewport.playerCar;
		cache.w.vars[0] = cache.viewport.map.screenToSimX(460); // below a wall of track 1
		cache.w.vars[2] = cache.viewport.map.screenToSimY(1000);
		player.way = 0;
		player.cSpeed = 9;
		for (int i = 0; i < 30 && !player.crashed; i++) phone.frame();
		assertTrue(player.crashed);
		assertFalse(shadowOf((Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	private static Phone buyCarAndOpenTrackMenu() {
		Phone phone = new Phone().start();
		phone.tap(320, 180); // Career
		phone.tap(100, 120); // Showroom
		phone.tap(240, 295); // Buy car 1
		phone.tap(180, 215);
		phone.tap(450, 287);
		phone.tap(100, 27); // Next Race
		assertEquals(menu.TRACKMENU, cache.m.menuType);
		return phone;
	}

	private static int[] raceBox(Phone phone) {
		int[] px = new int[222 * 111];
		phone.screen.getPixels(px, 0, 222, 129, 140, 222, 111);
		return px;
	}

	private static int whites(Bitmap b, int l, int t, int r, int bottom) {
		int n = 0;
		for (int y = t; y < bottom; y++)
			for (int x = l; x < r; x++) if ((b.getPixel(x, y) & 0xF0F0F0) == 0xF0F0F0) n++;
		return n;
	}
}
