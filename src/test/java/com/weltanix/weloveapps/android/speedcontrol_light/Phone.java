package com.weltanix.weloveapps.android.speedcontrol_light;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltanix.weloveapps.android.speedcontrol_light.lib.racetrack;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.racedatas;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.sound;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does what the phone does for SpeedcontrolActivity under Robolectric: starts it, runs its 40 ms
 * Handler tick and draws the window after it, and delivers touches, keys, menu picks and tilt.
 */
public class Phone {
	public ActivityController<SpeedcontrolActivity> controller;
	public SpeedcontrolActivity activity;
	public Bitmap screen;
	public Sensor orientation;
	public SensorManager sensors;

	/** Launches the activity on the configured screen and runs frames until loading ends. */
	public Phone start() {
		// racedatas keeps its flags in static fields, which outlive an earlier test's activity
		for (racedatas.stageData stage : racedatas.stages) {
			stage.solved = false;
			for (racedatas.raceData race : stage.races) {
				if (race != null) {
					race.solved = false;
					race.bestTime = 0;
				}
			}
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// no frame delay of the Choreographer's own: a frame is 40 ms of the game's clock
		ShadowChoreographer.setPaused(true);
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getSensorList(Sensor.TYPE_ORIENTATION).isEmpty()) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		}
		orientation = sensors.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
		controller = Robolectric.buildActivity(SpeedcontrolActivity.class).setup();
		activity = controller.get();
		screen = Bitmap.createBitmap((int) cache.resWidth, (int) cache.resHeight, Bitmap.Config.ARGB_8888);
		untilLoaded();
		return this;
	}

	/**
	 * One tick of the activity's own loop, then one draw of the window, as after invalidate().
	 * The game's System.currentTimeMillis() moves on by the same 40 ms.
	 */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		if (activity.isFinishing()) return;
		screen.eraseColor(0);
		activity.getWindow().getDecorView().draw(new Canvas(screen));
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	public void untilLoaded() {
		for (int i = 0; i < 200 && (cache.l.isLoading || cache.m == null); i++) frame();
		// the frame that ends loading still shows the loader
		frame();
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void key(int code) {
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
	}

	/** Picks an options-menu item, as the menu key and a tap on the item would. */
	public void item(int id) {
		activity.openOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).clickMenuItem(id);
		frame();
	}

	public void tilt(float pitch) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {0, pitch, 0}).build());
	}

	/**
	 * Buys a car in the showroom (an SUV for an SUV stage), picks stage and race in the track menu
	 * and starts the race, then runs frames through the loader and the countdown. The stages
	 * before the given one are marked solved so that it is open.
	 */
	public void toRace(int stage, int race) {
		for (int i = 0; i < stage; i++) racedatas.stages[i].solved = true;
		tap(320, 180); // Career
		tap(100, 120); // Showroom
		if (racedatas.stages[stage].isSUV) for (int i = 0; i < 3; i++) tap(410, 150);
		tap(240, 295); // Buy
		tap(180, 215); // Yes
		tap(450, 287); // back to the career menu
		pick(stage, race);
	}

	/** From the career menu: picks stage and race in the track menu, starts and counts down. */
	public void pick(int stage, int race) {
		tap(100, 27); // Next race
		while (cache.m.cStage < stage) tap(410, 60);
		while (cache.m.cStage > stage) tap(70, 60);
		while (cache.m.cRace != race) tap(410, 196);
		tap(240, 295); // Next: car choice
		tap(240, 295); // Next: start
		untilLoaded();
		while (cache.viewport.start <= cache.viewport.startTimeStep * 4) frame();
	}

	/** Puts the player's car on a checkpoint's centre at the given speed for one frame. */
	public void cross(racetrack.checkpoint cp, float speed) {
		cache.w.vars[0] = cache.viewport.map.screenToSimX((int) cp.x);
		cache.w.vars[2] = cache.viewport.map.screenToSimY((int) cp.y);
		cache.w.vars[1] = cache.w.vars[3] = cache.w.vars[5] = 0;
		cache.viewport.playerCar.cSpeed = speed;
		frame();
	}

	/** One of the two music players of cache.snd, by its field name (mainBG or ingameBG). */
	public static MediaPlayer music(String field) {
		try {
			Field f = sound.class.getDeclaredField(field);
			f.setAccessible(true);
			return (MediaPlayer) f.get(cache.snd);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Stops the activity as the system would, e.g. when the user leaves it. */
	public void stop() {
		controller.pause().stop().destroy();
	}
}
