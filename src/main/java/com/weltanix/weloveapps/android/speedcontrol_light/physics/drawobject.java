package com.weltanix.weloveapps.android.speedcontrol_light.physics;

/**
 * A body rectangle in physics units: centre x/y, angle in radians (counter-clockwise as seen on
 * the screen, though y points down) and its full width and height. width lies along the body's
 * own x axis, height along its y axis.
 */
public class drawobject {
	/**
	 * Half a car body (0.4 long): static objects count this much larger on each side, so a car's
	 * centre keeps that far from a wall.
	 */
	static final double GROW = 0.2;

	public double x = 0;
	public double y = 0;
	public double angle = 0;
	public double width = 0;
	public double height = 0;

	public drawobject(double x, double y, double width, double height, double angle) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.angle = angle;
	}

	/**
	 * True when (px, py) lies strictly inside the turned rectangle, grown by GROW on each side
	 * when grow is set.
	 */
	public boolean contains(double px, double py, boolean grow) {
		double g = grow ? GROW : 0;
		double c = Math.cos(angle), s = -Math.sin(angle);
		// the point in the body's own frame
		double lx = (px - x) * c + (py - y) * s;
		double ly = -(px - x) * s + (py - y) * c;
		return Math.abs(lx) < width / 2 + g && Math.abs(ly) < height / 2 + g;
	}
}
