package com.weltanix.weloveapps.android.speedcontrol_light.physics;

import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;

/**
 * The cars' small rigid-body world. Car id 0..3 (0 the player) owns vars[id*6..id*6+5]: x, x
 * velocity, y, y velocity, angle, spin, in units and units per time unit, so speed 10 moves 0.1
 * (10 px) per advance(0.01). y points down the screen and the y velocity up, so a step takes the
 * y velocity off y, as the cars' own pushes do. bods 0..3 are the cars, 4..10 the static objects.
 */
public class world {
	/**
	 * A hit keeps this share of the speed into the wall, bouncing back.
	 */
	private static final double BOUNCE = 0.5;
	/**
	 * Spin per unit of impact speed: a head-on hit at speed 10 spins at 30.
	 */
	private static final double SPIN = 3.0;
	/**
	 * Velocities and spins fall to exp(-16 dt) each step, 0.85 per advance(0.01).
	 */
	private static final double DAMP = 16.0;

	public double[] vars = new double[24];
	public drawobject[] bods = new drawobject[11];
	public double m_Left, m_Right, m_Bottom, m_Top;

	/**
	 * Needs the viewport's map set first (ingame.load), since the edges come from its bounds.
	 */
	public world() {
		drawobject b = cache.viewport.getSimBounds();
		m_Left = b.x - b.width / 2;
		m_Right = b.x + b.width / 2;
		m_Bottom = b.y - b.height / 2;
		m_Top = b.y + b.height / 2;
		// cars, their length along the heading (angle 0 heads up)
		for (int i = 0; i < 4; i++) {
			bods[i] = new drawobject(0, 0, 0.2, 0.4, 0);
		}
		for (int i = 4; i < bods.length; i++) {
			bods[i] = new drawobject(0, 0, 0, 0, 0);
		}
	}

	/**
	 * x and y are the centre in screen pixels, width and height in units.
	 */
	public void addStaticObject(int slot, int x, int y, double width, double height, double angle) {
		bods[slot] = new drawobject(cache.viewport.map.screenToSimX(x), cache.viewport.map.screenToSimY(y), width, height, angle);
	}

	public void advance(double dt) {
		for (int i = 0; i < 4; i++) {
			int v = i * 6;
			vars[v] += vars[v + 1] * dt;
			vars[v + 2] -= vars[v + 3] * dt;
			vars[v + 4] += vars[v + 5] * dt;

			for (int j = 0; j < bods.length; j++) {
				if (j != i && bods[j].contains(vars[v], vars[v + 2], j > 3)) {
					if (j > 3) {
						hit(i, bods[j], drawobject.GROW, 0, 0);
					} else {
						hit(i, bods[j], 0, vars[j * 6 + 1], vars[j * 6 + 3]);
					}
				}
			}

			if (vars[v] < m_Left) { vars[v] = m_Left; bounce(i, 1, 0, 0, 0); }
			if (vars[v] > m_Right) { vars[v] = m_Right; bounce(i, -1, 0, 0, 0); }
			if (vars[v + 2] < m_Bottom) { vars[v + 2] = m_Bottom; bounce(i, 0, -1, 0, 0); }
			if (vars[v + 2] > m_Top) { vars[v + 2] = m_Top; bounce(i, 0, 1, 0, 0); }
		}

		double d = Math.exp(-DAMP * dt);
		for (int i = 0; i < 4; i++) {
			vars[i * 6 + 1] *= d;
			vars[i * 6 + 3] *= d;
			vars[i * 6 + 5] *= d;
			bods[i].x = vars[i * 6];
			bods[i].y = vars[i * 6 + 2];
			bods[i].angle = vars[i * 6 + 4];
		}
	}

	/**
	 * Pushes car i out through the nearest side of b (grown by g) and bounces it off that side,
	 * whose normal points the other way in y for the velocity. ovx/ovy is the other body's velocity.
	 */
	private void hit(int i, drawobject b, double g, double ovx, double ovy) {
		double c = Math.cos(b.angle), s = -Math.sin(b.angle);
		double dx = vars[i * 6] - b.x, dy = vars[i * 6 + 2] - b.y;
		double lx = dx * c + dy * s, ly = -dx * s + dy * c;
		double px = b.width / 2 + g - Math.abs(lx), py = b.height / 2 + g - Math.abs(ly);
		double nx, ny, pen;
		if (px < py) {
			nx = Math.signum(lx) * c; ny = Math.signum(lx) * s; pen = px;
		} else {
			nx = -Math.signum(ly) * s; ny = Math.signum(ly) * c; pen = py;
		}
		vars[i * 6] += nx * (pen + 0.001);
		vars[i * 6 + 2] += ny * (pen + 0.001);
		bounce(i, nx, -ny, ovx, ovy);
	}

	/**
	 * Reflects car i's velocity off the side with outward normal (nx, ny) and spins it by the
	 * impact speed, turning the way it was sliding along that side.
	 */
	private void bounce(int i, double nx, double ny, double ovx, double ovy) {
		double rx = vars[i * 6 + 1] - ovx, ry = vars[i * 6 + 3] - ovy;
		double vn = rx * nx + ry * ny;
		// already moving away
		if (vn >= 0) {
			return;
		}
		vars[i * 6 + 1] -= (1 + BOUNCE) * vn * nx;
		vars[i * 6 + 3] -= (1 + BOUNCE) * vn * ny;
		vars[i * 6 + 5] = -SPIN * vn * (nx * ry - ny * rx < 0 ? -1 : 1);
	}
}
