package unnamed;

final class RingLayout {


	RingPoint[] points;
	int minX, maxX, minY, maxY, spread;

        private final AnimatedTransition viewport;
        

	RingLayout(AnimatedTransition viewport) {
		this.viewport = viewport;
		points = new RingPoint[4];
	}

	public final void setPoints(int bottomTotal, int topV, int topH) {
		points[0] = new RingPoint(viewport);
		points[0].x = topV;
		points[0].y = 0;
		points[0].z = 0;
		points[AnimatedTransition.TOP_RIGHT] = new RingPoint(viewport);
		points[AnimatedTransition.TOP_RIGHT].x = topH;
		points[AnimatedTransition.TOP_RIGHT].y = 0;
		points[AnimatedTransition.TOP_RIGHT].z = 0;
		points[AnimatedTransition.BOTTOM_LEFT] = new RingPoint(viewport);
		points[AnimatedTransition.BOTTOM_LEFT].x = topV;
		points[AnimatedTransition.BOTTOM_LEFT].y = ScreenManager.screenHeight;
		points[AnimatedTransition.BOTTOM_LEFT].z = 0;
		points[AnimatedTransition.BOTTOM_RIGHT] = new RingPoint(viewport);
		points[AnimatedTransition.BOTTOM_RIGHT].x = topH;
		points[AnimatedTransition.BOTTOM_RIGHT].y = ScreenManager.screenHeight;
		points[AnimatedTransition.BOTTOM_RIGHT].z = 0;

		for (int i = 0; i < points.length; i++) {
			RingPoint current = points[i];
                        // basic arc tangent experession to get the angle ratio

			int deltaX = current.x - AnimatedTransition.getCenter(viewport).x;
			int deltaY = current.z - AnimatedTransition.getCenter(viewport).z;
			current.radius = (int) Math.sqrt((deltaX * deltaX)
					+ (deltaY * deltaY));
			int quad = 0;
			if ((deltaX < 0) && (deltaY >= 0)) {
				quad = 3;
			} else if ((deltaX >= 0) && (deltaY > 0)) {
				quad = 4;
			} else if ((deltaX > 0) && (deltaY <= 0)) {
				quad = 1;
			} else if ((deltaX <= 0) && (deltaY < 0)) {
				quad = 2;
			}

			double angleRadians = 0.0f;
			int angleDegrees = 0;
			if ((quad == 1) || (quad == 3)) {
				angleRadians = TextLine.atan(((double) deltaY)
						/ ((double) deltaX));
			} else {
				angleRadians = TextLine.atan(((double) deltaX)
						/ ((double) deltaY));
			}
			angleDegrees = (int) Math.toDegrees(angleRadians);

			current.angle = (90 * (quad - 1))
					+ Math.abs(angleDegrees) + bottomTotal;
		}

	}

        final void updateBounds(long currentT, double speed) {
                RingPoint vanishingPoint = new RingPoint(viewport);
                vanishingPoint.x = ScreenManager.screenWidth / 2;
                vanishingPoint.y = ScreenManager.screenHeight / 2;
                vanishingPoint.z = 1000;
                minX = Integer.MAX_VALUE;
                maxX = -2147483647;
                minY = Integer.MAX_VALUE;
                maxY = -2147483647;
                for (int i = 0; i < points.length; i++) {
                        RingPoint current = points[i];
                        RingPoint newPos = points[i];
                        double angle = 90 + current.angle + (currentT * speed);
                        newPos.x = (int) (current.radius * Math.sin(Math
                                        .toRadians(angle)))
                                        + AnimatedTransition.getCenter(viewport).x;
                        newPos.z = (int) (current.radius * Math.cos(Math
                                        .toRadians(angle)))
                                        + AnimatedTransition.getCenter(viewport).z;

                        double radians = 0.0f;
                        radians = TextLine.atan(((double) (current.x - vanishingPoint.x))
                                        / (vanishingPoint.z - current.z));
			int typicalZ = (int) (vanishingPoint.x + (vanishingPoint.z * Math
					.tan(radians)));
			radians = TextLine.atan(((double) (current.y - vanishingPoint.y))
					/ (vanishingPoint.z - current.z));
			int typicalY = (int) (vanishingPoint.y + (vanishingPoint.z * Math
					.tan(radians)));
			if (i == 0) {
				minX = Math.min(typicalZ, minX);
			}
			if (i == AnimatedTransition.TOP_RIGHT) {
				maxX = Math.max(typicalZ, maxX);
			}
			minY = Math.min(typicalY, minY);
			maxY = Math.max(typicalY, maxY);

		}
	}

}
