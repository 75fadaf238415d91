/*
 * Replays a script from the play system property against a started Phone and prints each step as
 * it runs. Steps are separated by whitespace, and each is a name with an optional argument after
 * its first colon. tap, down and up take x,y; wait takes a frame count; tilt takes a pitch. Shots
 * are PNG copies of the Phone's last drawn screen, numbered in order, and one more is always taken
 * after the last step.
 */
package com.weltanix.weloveapps.android.speedcontrol_light;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: plays the game on Robolectric, which stands in for the phone.
 * mvn test -Dtest=Play -Dplay="STEPS" runs the steps (see README) and saves shots in target/play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	/**
	 * Numbers this instance's shots, so the files come out as 01.png, 02.png and so on.
	 */
	private int shots = 0;

	@Test
	public void play() throws IOException {
		Phone phone = new Phone().start();
		String steps = System.getProperty("play", "").trim();
		// An empty property gives no steps at all; splitting an empty string would yield one empty
		// step, which the switch would report as unknown.
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
			// The limit of 2 keeps any later colons inside the argument, so tap:100,200 gives name
			// tap and argument 100,200; a step with no colon gets an empty argument.
			String[] s = step.split(":", 2);
			String arg = s.length > 1 ? s[1] : "";
			String[] xy = arg.split(",");
			String said = step;
			switch (s[0]) {
				case "wait": phone.frames(Integer.parseInt(arg)); break;
				case "tap": phone.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
				case "down": phone.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); phone.frame(); break;
				case "up": phone.touch(MotionEvent.ACTION_UP, Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); phone.frame(); break;
				// Any argument other than MENU sends the back key.
				case "key": phone.key(arg.equals("MENU") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK); break;
				case "item": phone.item(Integer.parseInt(arg)); break;
				// As with down and up, one frame follows so that the game's tick and the screen
				// take in the input.
				case "tilt": phone.tilt(Float.parseFloat(arg)); phone.frame(); break;
				case "shot": said += " " + shot(phone); break;
				default: said += " (unknown step)";
			}
			System.out.println("play: " + said);
		}
		System.out.println("play: shot " + shot(phone));
	}

	private String shot(Phone phone) throws IOException {
		File dir = new File("target/play");
		dir.mkdirs();
		File f = new File(dir, String.format("%02d.png", ++shots));
		try (FileOutputStream out = new FileOutputStream(f)) {
			phone.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}
}
