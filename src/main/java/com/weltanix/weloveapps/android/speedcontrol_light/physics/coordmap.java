package com.weltanix.weloveapps.android.speedcontrol_light.physics;

/**
 * Maps screen pixels to physics units at 100 px a unit. Physics y points down as the screen's
 * does, so the screen's top edge is physics y 0: a 1024x1024 screen gives 0..10.24 on both axes.
 */
public class coordmap {
	public static final double PX_PER_UNIT = 100.0;

	private int left = 0, top = 0, width = 0, height = 0;

	public void setScreen(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public double screenToSimX(int x) {
		return (x - left) / PX_PER_UNIT;
	}

	public double screenToSimY(int y) {
		return (y - top) / PX_PER_UNIT;
	}

	public int simToScreenX(double x) {
		return left + (int) Math.round(x * PX_PER_UNIT);
	}

	public int simToScreenY(double y) {
		return top + (int) Math.round(y * PX_PER_UNIT);
	}

	/**
	 * The screen in physics units, as a rectangle centred on its middle with angle 0.
	 */
	public drawobject getSimBounds() {
		return new drawobject(width / PX_PER_UNIT / 2, height / PX_PER_UNIT / 2, width / PX_PER_UNIT, height / PX_PER_UNIT, 0);
	}
}
