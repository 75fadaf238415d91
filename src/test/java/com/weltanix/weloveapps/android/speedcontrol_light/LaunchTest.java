/*
 * Starts the game on a 480x320 landscape screen and checks that loading ends on the main menu with
 * its tune playing and a drawn frame, then checks the committed resource ids against the resource
 * table.
 */
package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LaunchTest {

	@Test
	public void launchesThroughTheLoaderToTheMainMenu() {
		Phone phone = new Phone().start();
		assertEquals(480, (int) cache.resWidth);
		assertEquals(320, (int) cache.resHeight);
		assertFalse(cache.l.isLoading);
		assertTrue(cache.m.active);
		assertEquals(menu.MAINMENU, cache.m.menuType);
		assertTrue(cache.snd.msActive);
		assertTrue(Phone.music("mainBG").isPlaying());
		phone.frame();
		Set<Integer> colours = new HashSet<>();
		for (int y = 0; y < 320; y += 8)
			for (int x = 0; x < 480; x += 8) colours.add(phone.screen.getPixel(x, y));
		// Sampling every 8 px, a drawn menu shows more than three colours.
		assertTrue("main menu drawn", colours.size() > 3);
		// A single transparent colour would mean nothing was drawn.
		assertFalse(colours.contains(Color.TRANSPARENT) && colours.size() == 1);
	}

	/** R.java is committed: every id in it must be the one aapt gave the resource. */
	@Test
	public void committedIdsMatchTheResourceTable() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = "com.weltanix.weloveapps.android.speedcontrol_light";
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				if (!Modifier.isStatic(f.getModifiers())) continue; // Robolectric's instrumentation adds one
				assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null),
						res.getIdentifier(f.getName(), type.getSimpleName(), pkg));
				checked++;
			}
		}
		// The total counts every static field across R's nested classes, so adding or dropping a
		// resource fails here even when every remaining id matches.
		assertEquals(12 + 6 + 1 + 174, checked);
	}
}
