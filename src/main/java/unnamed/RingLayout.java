/*
 * Works out the screen bounds of a rectangle spinning about a vertical axis. setPoints must run
 * first: it places four corners at the left and right x, at y 0 and screen height and at z 0, and
 * stores each corner's radius and start angle around Builder.getCenter(transition) in the x–z
 * plane. updateBounds then turns every corner by elapsed*speed degrees, moves x and z onto its
 * circle, projects it toward a vanishing point at screen centre with depth 1000, and fills minX,
 * maxX, minY and maxY.
 */
package unnamed;

final class RingLayout {


	/**
	 * Slots are null until setPoints fills index 0 and the three Builder corner indexes.
	 */
	Counters[] points;
	int minX, maxX, minY, maxY, spread;

        private final Builder transition;
        

	RingLayout(Builder transition) {
		this.transition = transition;
		points = new Counters[4];
	}

	public final void setPoints(int startAngle, int left, int right) {
		points[0] = new Counters(transition);
		points[0].x = left;
		points[0].y = 0;
		points[0].z = 0;
		points[Builder.TOP_RIGHT] = new Counters(transition);
		points[Builder.TOP_RIGHT].x = right;
		points[Builder.TOP_RIGHT].y = 0;
		points[Builder.TOP_RIGHT].z = 0;
		points[Builder.BOTTOM_LEFT] = new Counters(transition);
		points[Builder.BOTTOM_LEFT].x = left;
		points[Builder.BOTTOM_LEFT].y = ScreenManager.screenHeight;
		points[Builder.BOTTOM_LEFT].z = 0;
		points[Builder.BOTTOM_RIGHT] = new Counters(transition);
		points[Builder.BOTTOM_RIGHT].x = right;
		points[Builder.BOTTOM_RIGHT].y = ScreenManager.screenHeight;
		points[Builder.BOTTOM_RIGHT].z = 0;

		for (int i = 0; i < points.length; i++) {
			Counters current = points[i];
                        // basic arc tangent experession to get the angle ratio

			int deltaX = current.x - Builder.getCenter(transition).x;
			int deltaZ = current.z - Builder.getCenter(transition).z;
			current.radius = (int) Math.sqrt((deltaX * deltaX)
					+ (deltaZ * deltaZ));
			// The quadrant is set by the signs of the offset from the centre; when both offsets
			// are zero, quad stays 0.
			int quad = 0;
			if ((deltaX < 0) && (deltaZ >= 0)) {
				quad = 3;
			} else if ((deltaX >= 0) && (deltaZ > 0)) {
				quad = 4;
			} else if ((deltaX > 0) && (deltaZ <= 0)) {
				quad = 1;
			} else if ((deltaX <= 0) && (deltaZ < 0)) {
				quad = 2;
			}

			double angleRadians = 0.0f;
			int angleDegrees = 0;
			// Quadrants 1 and 3 have deltaX nonzero and quadrants 2 and 4 have deltaZ nonzero, so
			// each chosen divisor is nonzero.
			if ((quad == 1) || (quad == 3)) {
				angleRadians = TextLine.atan(((double) deltaZ)
						/ deltaX);
			} else {
				angleRadians = TextLine.atan(((double) deltaX)
						/ deltaZ);
			}
			angleDegrees = (int) Math.toDegrees(angleRadians);

			// Each quadrant adds 90 degrees; for example, deltaX = -100 and deltaZ = 0 give quad
			// 3, so the angle is 180 plus |atan(0)| in degrees plus startAngle.
			current.angle = (90 * (quad - 1))
					+ Math.abs(angleDegrees) + startAngle;
		}

	}

        final void updateBounds(long elapsed, double speed) {
                Counters vanishingPoint = new Counters(transition);
                vanishingPoint.x = ScreenManager.screenWidth / 2;
                vanishingPoint.y = ScreenManager.screenHeight / 2;
                vanishingPoint.z = 1000;
                // Starting the extremes at the far ends of the int range lets the first projected
                // point replace them.
                minX = Integer.MAX_VALUE;
                maxX = -2147483647;
                minY = Integer.MAX_VALUE;
                maxY = -2147483647;
                for (int i = 0; i < points.length; i++) {
                        Counters current = points[i];
                        // With the extra 90, sin gives cos(angle); at elapsed 0 and angle 0 the
                        // point sits radius to the right of centre at centre depth.
                        double angle = 90 + current.angle + (elapsed * speed);
                        current.x = (int) (current.radius * Math.sin(Math
                                        .toRadians(angle)))
                                        + Builder.getCenter(transition).x;
                        current.z = (int) (current.radius * Math.cos(Math
                                        .toRadians(angle)))
                                        + Builder.getCenter(transition).z;

                        double radians = 0.0f;
                        // Since tan(atan(t)) = t, screenX is vp.x + 1000·dx/(1000 − z): an x
                        // offset of 100 stays 100 at z 0 and doubles to 200 at z 500.
                        radians = TextLine.atan(((double) (current.x - vanishingPoint.x))
                                        / (vanishingPoint.z - current.z));
			int screenX = (int) (vanishingPoint.x + (vanishingPoint.z * Math
					.tan(radians)));
			radians = TextLine.atan(((double) (current.y - vanishingPoint.y))
					/ (vanishingPoint.z - current.z));
			int screenY = (int) (vanishingPoint.y + (vanishingPoint.z * Math
					.tan(radians)));
			// minX comes only from point 0 and maxX only from the top-right point, while the y
			// extremes take all four corners.
			if (i == 0) {
				minX = Math.min(screenX, minX);
			}
			if (i == Builder.TOP_RIGHT) {
				maxX = Math.max(screenX, maxX);
			}
			minY = Math.min(screenY, minY);
			maxY = Math.max(screenY, maxY);

		}
	}

}
